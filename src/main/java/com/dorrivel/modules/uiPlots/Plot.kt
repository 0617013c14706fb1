package com.dorrivel.modules.uiPlots

import com.badlogic.gdx.graphics.g2d.SpriteBatch
import com.dorrivel.modules.basic.geometry.Point
import com.dorrivel.modules.basic.geometry.Rectangle
import modules.simpleUi.Building
import modules.uiPlots.DrawData

/**
 * A region of a district, [rectangle] in pun pixels, that an element is drawn in and takes input in.
 * An invisible plot is neither drawn nor given input; an inactive one is drawn but given no input.
 */
class Plot(val name: String, val rectangle: Rectangle) {
    @JvmField
    var element: Building? = null
    var visible = true
    var inactive = false
    var hovering = false

    fun setElement(element: Building?) {
        this.element = element
    }

    fun update() {
        element?.run {
            updatePunRectangle(rectangle)
            update()
        }
    }

    fun draw(batch: SpriteBatch, drawLimits: Rectangle) {
        if (visible) element?.draw(batch, DrawData(rectangle, drawLimits, Rectangle(0f, 1f, 0f, 1f), inactive), 1f)
    }

    /** [point] in this plot's unit frame. */
    fun relativePoint(point: Point) =
        Point((point.x - rectangle.x1) / rectangle.width, (point.y - rectangle.y1) / rectangle.height)
}

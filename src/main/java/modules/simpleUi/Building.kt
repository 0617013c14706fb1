package modules.simpleUi

import com.badlogic.gdx.graphics.g2d.SpriteBatch
import com.dorrivel.modules.basic.geometry.Point
import com.dorrivel.modules.basic.geometry.Rectangle
import modules.uiPlots.DrawData

/**
 * Anything a plot holds. Points are given in the plot's unit frame.
 */
interface Building {
    fun update() {}

    fun hoverFunction(hovering: Boolean, relativePoint: Point?) {}

    fun updatePunRectangle(r: Rectangle) {}

    fun draw(batch: SpriteBatch, drawData: DrawData, alpha: Float)

    fun press(relativePoint: Point) {}

    fun release(relativePoint: Point) {}

    fun dispose() {}
}

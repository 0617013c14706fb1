package com.dorrivel.modules.inputProcessor

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.InputAdapter
import com.dorrivel.modules.basic.geometry.Point
import com.dorrivel.modules.scenes.LayerManager
import modules.application.PuniversalValues

/**
 * Hands the pointer's moves, presses and releases, in pun coordinates, to the topmost visible and
 * active plot under it, in the topmost scene that has one.
 */
class BasicListener : InputAdapter() {
    override fun mouseMoved(screenX: Int, screenY: Int): Boolean {
        val point = toPun(screenX, screenY)
        val target = plotAt(point)
        LayerManager.scenes.forEach { scene ->
            scene.mainDistrict.plots.forEach {
                it.hovering = it == target
                it.element?.hoverFunction(it.hovering, if (it.hovering) it.relativePoint(point) else null)
            }
        }
        return true
    }

    override fun touchDragged(screenX: Int, screenY: Int, pointer: Int) = mouseMoved(screenX, screenY)

    override fun touchDown(screenX: Int, screenY: Int, pointer: Int, button: Int): Boolean {
        val point = toPun(screenX, screenY)
        plotAt(point)?.let { it.element?.press(it.relativePoint(point)) }
        return true
    }

    override fun touchUp(screenX: Int, screenY: Int, pointer: Int, button: Int): Boolean {
        val point = toPun(screenX, screenY)
        plotAt(point)?.let { it.element?.release(it.relativePoint(point)) }
        // a click may have shown or hidden plots under the pointer
        return mouseMoved(screenX, screenY)
    }

    private fun plotAt(point: Point) = LayerManager.scenes.asReversed().firstNotNullOfOrNull { it.mainDistrict.plotAt(point) }

    private fun toPun(screenX: Int, screenY: Int) = Point(
        screenX * PuniversalValues.punWidth / Gdx.graphics.width.toFloat(),
        (Gdx.graphics.height - screenY) * PuniversalValues.punHeight / Gdx.graphics.height.toFloat()
    )
}

package com.dorrivel.modules.scenes

import com.badlogic.gdx.graphics.g2d.SpriteBatch
import com.dorrivel.modules.basic.geometry.Rectangle
import modules.application.PuniversalValues
import modules.uiPlots.PlotSplitting

/**
 * A screen of the game, laid out in the plots of its full-screen district.
 */
open class Scene(val name: String) {
    val mainDistrict = PlotSplitting(
        Rectangle(0f, PuniversalValues.punWidth.toFloat(), 0f, PuniversalValues.punHeight.toFloat())
    )

    open fun update() {
        mainDistrict.update()
    }

    open fun draw(batch: SpriteBatch) {
        mainDistrict.draw(batch)
    }

    /** Frees what the elements hold; the plots stay usable. */
    open fun dispose() {
        mainDistrict.dispose()
    }
}

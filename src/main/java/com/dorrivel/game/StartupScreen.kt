/*
 * Shows the logo under a transparent button filling the whole screen; a click queues this scene's
 * swap for a new main menu on top and frees the scene's textures.
 */
package com.dorrivel.game

import com.badlogic.gdx.Gdx
import com.dorrivel.modules.scenes.LayerManager
import com.dorrivel.modules.scenes.Scene
import modules.basic.Colour
import modules.simpleUi.Displayer
import modules.simpleUi.SetButton

/**
 * The first screen: the logo, and a click anywhere leads to the main menu.
 */
class StartupScreen : Scene("StartupScreen") {

    init {
        mainDistrict.addFullPlot("logo").setElement(Displayer(Gdx.files.internal("logo/Logo_Mac128.png")))

        val buttonPlot = mainDistrict.addFullPlot("screenButton")
        // It is added after the logo, so it is the topmost plot and takes every click.
        SetButton(Displayer(Colour.rgba(0f, 0f, 0f, 0f))).also {
            it.setClicked {
                // Both changes are only queued; LayerManager applies them in its next update.
                LayerManager.scenesToRemove.add(this)
                LayerManager.scenesToAdd.add(Pair(MainMenuScene(), true))
                dispose()
            }
            buttonPlot.setElement(it)
        }
    }
}

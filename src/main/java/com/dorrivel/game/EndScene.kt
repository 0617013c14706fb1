/*
 * Shows the ending background under an invisible button that covers the whole screen. Both of the
 * button's displayers are fully transparent colours, so only the background is seen. A click
 * anywhere queues this scene's removal and a new Credits scene's addition, then disposes this
 * scene.
 */
package com.dorrivel.game

import com.badlogic.gdx.Gdx
import com.dorrivel.modules.scenes.LayerManager
import com.dorrivel.modules.scenes.Scene
import modules.basic.Colour
import modules.simpleUi.Displayer
import modules.simpleUi.SetButton

class EndScene : Scene("EndScene") {

    init{
        val background = mainDistrict.addFullPlot("background")
        background.setElement(Displayer(Gdx.files.internal("environment/BG_end.png")))

        val forwardButton = SetButton(
                backDisplayer = Displayer(Colour.rgba(0f,0f,0f, 0f)),
                frontDisplayer = Displayer(Colour.rgba(0f,0f,0f, 0f))
        )
        val buttonPlot = mainDistrict.addFullPlot("screenButton")
        forwardButton.also {
            it.setClicked {
                LayerManager.scenesToRemove.add(this)
                LayerManager.scenesToAdd.add(Pair(Credits(), true))
                dispose()
            }
            buttonPlot.setElement(it)
        }

    }
}

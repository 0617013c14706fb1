/*
 * Builds the credits scene from a full-screen background, a credits image and a button back to the
 * main menu. Every GUI image path takes its folder from GameReferences.languageFolder, so the
 * artwork follows config.lang as it stands when the scene is constructed. Clicking the button
 * queues this scene's removal and a new MainMenuScene's addition with LayerManager, then disposes
 * this scene.
 */
package com.dorrivel.game

import com.badlogic.gdx.Gdx
import com.dorrivel.modules.basic.geometry.Origin
import com.dorrivel.modules.basic.geometry.Point
import com.dorrivel.modules.basic.geometry.Rectangle
import com.dorrivel.modules.scenes.LayerManager
import com.dorrivel.modules.scenes.Scene
import modules.simpleUi.Displayer
import modules.simpleUi.SetButton

class Credits : Scene("Credits") {
    init {
        val background = mainDistrict.addFullPlot("background")
        background.setElement(Displayer(Gdx.files.internal("environment/BG_Puzzle.png")))

        val credits = mainDistrict.addFullPlot("credits")
        credits.setElement(Displayer(Gdx.files.internal("GUI/${GameReferences.languageFolder}/Credits.png")))

        //Main menu button
        val mainMenu = mainDistrict.addFullPlot("main menu", Rectangle(0.29947916f, 0.46510416f, 0.74814814f, 0.84074074f), origin = Origin.TOPLEFT)
        SetButton(
                Displayer(Gdx.files.internal("GUI/${GameReferences.languageFolder}/main_d.png")),
                Displayer(Gdx.files.internal("GUI/${GameReferences.languageFolder}/main_p.png")),
                Rectangle(318f, 100f, Point(0f, 0f)).getRatedRectangle(Rectangle(356f, 138f, Point(0f, 0f))),
                Rectangle(318f, 100f, Point(0f, 0f)).getRatedRectangle(Rectangle(356f, 138f, Point(0f, 0f)))
        ).also {
            it.setHovering(
                    Displayer(Gdx.files.internal("GUI/${GameReferences.languageFolder}/main_h.png")),
                    Rectangle(318f, 100f, Point(0f, 0f)).getRatedRectangle(Rectangle(356f, 138f, Point(0f, 0f)))
            )
            // The inactive state reuses the hover image main_h.png, with the same area as the
            // other states.
            it.setInactive(
                    Displayer(Gdx.files.internal("GUI/${GameReferences.languageFolder}/main_h.png")),
                    Rectangle(318f, 100f, Point(0f, 0f)).getRatedRectangle(Rectangle(356f, 138f, Point(0f, 0f)))
            )
            it.setClicked {
                LayerManager.scenesToRemove.add(this)
                // The second value of the pair is true, the same flag Main passes to
                // LayerManager.add.
                LayerManager.scenesToAdd.add(Pair(MainMenuScene(), true))
                dispose()
            }
            mainMenu.setElement(it)
        }
    }
}

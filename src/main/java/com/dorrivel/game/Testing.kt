/*
 * Scene with a shadowed background and three image buttons, all built once in the constructor.
 * Each button's click handler queues this scene in LayerManager.scenesToRemove and a replacement
 * scene in scenesToAdd, then disposes this scene. The replacement is a puzzle, the end scene or
 * the main menu.
 */
package com.dorrivel.game

import com.badlogic.gdx.Gdx
import com.dorrivel.modules.basic.geometry.Origin
import com.dorrivel.modules.basic.geometry.Rectangle
import com.dorrivel.modules.scenes.LayerManager
import com.dorrivel.modules.scenes.Scene
import modules.simpleUi.Displayer
import modules.simpleUi.SetButton

class Testing : Scene(name="Testing") {
    init {
        val simpleRec = Rectangle(318f, 100f)
        // buttonRec is shared by both states of the puzzle and end buttons. The main menu button
        // builds the same rectangle anew, from the same 318 by 100 and 356 by 138 sizes, for each
        // of its states.
        val buttonRec = simpleRec.getRatedRectangle(Rectangle(356f, 138f))

        // finalplot is reassigned for each plot; the background plot is added first and is the
        // only one given no bounds rectangle.
        var finalplot = mainDistrict.addFullPlot("background")
        finalplot.setElement(Displayer(Gdx.files.internal("GUI/default/BG_shadow.png")))

        finalplot = mainDistrict.addFullPlot("finalbutton", Rectangle(0.1875f, 0.353125f, 0.537037f, 0.6333333f))
        finalplot.setElement(SetButton(Displayer(Gdx.files.internal("testing/finalpuzzle_h.png")),
                Displayer(Gdx.files.internal("testing/finalpuzzle_d.png")), buttonRec, buttonRec).apply {
            // Removal of this scene is queued before its replacement is added, and dispose runs
            // last, after both LayerManager lists have been updated; the other two handlers keep
            // the same order.
            setClicked {
                LayerManager.scenesToRemove.add(this@Testing)
                LayerManager.scenesToAdd.add(PuzzleScene({}, Triple(4, 4, 4)) to true)
                this@Testing.dispose()
            }
        })

        finalplot = mainDistrict.addFullPlot("end", Rectangle(0.083333336f, 0.24895833f, 0.35185185f, 0.44814816f))
        finalplot.setElement(SetButton(Displayer(Gdx.files.internal("testing/end_h.png")),
                Displayer(Gdx.files.internal("testing/end_d.png")), buttonRec, buttonRec).apply {
            setClicked {
                LayerManager.scenesToRemove.add(this@Testing)
                LayerManager.scenesToAdd.add(EndScene() to true)
                this@Testing.dispose()
            }
        })

        // Only this plot passes Origin.TOPLEFT; the other plots use addFullPlot's default origin.
        finalplot = mainDistrict.addFullPlot("main menu", Rectangle(0.29947916f, 0.46510416f, 0.74814814f, 0.84074074f),
                origin = Origin.TOPLEFT)
        finalplot.setElement(SetButton(Displayer(Gdx.files.internal("GUI/${GameReferences.languageFolder}/main_d.png")),
                Displayer(Gdx.files.internal("GUI/${GameReferences.languageFolder}/main_p.png")),
                Rectangle(318f, 100f).getRatedRectangle(Rectangle(356f, 138f)),
                Rectangle(318f, 100f).getRatedRectangle(Rectangle(356f, 138f))).apply {
            // The hovering and inactive states both reuse main_h.png, so the button looks the same
            // when hovered as when inactive.
            setHovering(Displayer(Gdx.files.internal("GUI/${GameReferences.languageFolder}/main_h.png")),
                    Rectangle(318f, 100f).getRatedRectangle(Rectangle(356f, 138f)))
            setInactive(Displayer(Gdx.files.internal("GUI/${GameReferences.languageFolder}/main_h.png")),
                    Rectangle(318f, 100f).getRatedRectangle(Rectangle(356f, 138f)))
            setClicked {
                LayerManager.scenesToRemove.add(this@Testing)
                LayerManager.scenesToAdd.add(MainMenuScene() to true)
                this@Testing.dispose()
            }
        })
    }
}

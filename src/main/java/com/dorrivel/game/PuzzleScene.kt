/*
 * Runs a selection puzzle: the player moves shuffled picture buttons from a twelve-slot pick grid
 * into a nine-slot chosen grid, then confirms. Construction registers the sounds, lays out the
 * background, both grids and the done and reset buttons, then creates the choices and calls
 * updateGrid. Each choice click or reset moves choices between unpickedList and pickedList and
 * calls updateGrid again, which redraws both grids and enables done only at nine picks. Done
 * reports the sum of the positive picked scores through onComplete and queues the scene for
 * removal.
 */
package com.dorrivel.game

import com.badlogic.gdx.Gdx
import com.dorrivel.modules.audio.SfxPlayer
import com.dorrivel.modules.basic.geometry.Origin
import com.dorrivel.modules.basic.geometry.Rectangle
import com.dorrivel.modules.scenes.LayerManager
import com.dorrivel.modules.scenes.Scene
import com.dorrivel.modules.uiPlots.Plot
import modules.basic.Colour
import modules.simpleUi.Displayer
import modules.simpleUi.SetButton

class PuzzleScene(
    var onComplete: (Int) -> Unit,
    val setting: Triple<Int, Int, Int> = Triple(4, 4, 4),
): Scene("puzzleScene") {

    val finalScore: Int
        get() {
            // Choices scored 0 or -1 add nothing, so with the default setting three badcar picks
            // give a score of 3.
            return pickedList.filter { it.carScore > 0 }.sumOf {it.carScore}
        }

    fun initializeUnpicked(){
        unpickedList = mutableListOf()
        val pictureNumber = setting.first + setting.second + setting.third
        for(i in 0 until pictureNumber){
            // Indices below third score 1, the next second indices score 0 and the rest -1. With
            // (4, 4, 4), indices 0-3 are badcar, 4-7 are car and 8-11 are nocar, and i % 4 + 1
            // cycles the image suffix through 1 to 4.
            val choice = if(i >= setting.third + setting.second){
                Choice("finalpuzzle/nocar_${i % 4 + 1}.png", -1)
            } else if(i >= setting.third){
                Choice("finalpuzzle/car_${i % 4 + 1}.png", 0)
            } else{
                Choice("finalpuzzle/badcar_${i % 4 + 1}.png", 1)
            }
            // Toggles the choice between the two lists; a choice found in neither list is not
            // moved, but the grids are still redrawn.
            choice.setClicked {
                SfxPlayer.play("click")
                if(choice in pickedList){
                    unpickedList.add(choice)
                    pickedList.remove(choice)
                } else if(choice in unpickedList){
                    pickedList.add(choice)
                    unpickedList.remove(choice)
                }
                updateGrid()
            }
            unpickedList.add(choice)
        }
        // The only shuffle; later moves append to the list ends, so the order is kept between
        // clicks.
        unpickedList = unpickedList.shuffled().toMutableList()
    }

    /**
     * The pressed image is the same picture tinted 0.8 grey.
     */
    class Choice(path: String, var carScore: Int): SetButton(
        Displayer(Gdx.files.internal(path)),
        Displayer(Gdx.files.internal(path)).apply {recolour(
            Colour.rgba(0.8f, 0.8f, 0.8f))
        },
    )

    val gridSlots: List<Plot>
    val pickSlots: List<Plot>

    var pickedList = mutableListOf<Choice>()
        private set
    /**
     * Replaced only by initializeUnpicked; the slot contents are rebuilt from these lists on every
     * updateGrid.
     */
    var unpickedList = mutableListOf<Choice>()
        private set

    fun updateGrid(){
        // Once nine are picked, the remaining choices can no longer be picked
        val lockPick = pickedList.size == 9

        unpickedList.forEach {
            it.setInactive(lockPick)
        }

        pickedList.forEach {
            it.setInactive(false)
        }

        // Any exception from the lookup or the cast is swallowed, so the grids are still redrawn.
        try{
            val doneButton = mainDistrict.findPlot("done button").element as SetButton
            doneButton.setInactive(!lockPick)
        } catch (e: Exception){
        }

        var noCarNo = 0
        var easyCarNo = 0
        var scoreSum = 0

        for(it in pickedList){
            when(it.carScore){
                -1 -> noCarNo += 1
                0 -> easyCarNo += 1
                else -> scoreSum += it.carScore
            }
        }



        // shuffle once, swap by removing, but not shuffle again
        // remove from unpickedList, add to pickedList
        // positions in each gets updated


        pickSlots.forEachIndexed { i, it ->
            if(i < unpickedList.size) it.setElement(unpickedList[i]) else it.setElement(null)
        }

        // Slots past the end of a list are cleared, so removed choices leave no stale image
        // behind.
        gridSlots.forEachIndexed { i, it ->
            if(i < pickedList.size) it.setElement(pickedList[i]) else it.setElement(null)
        }
    }


    init {
        SfxPlayer.addSFX("confirm", "SFX/confirmation.ogg")
        SfxPlayer.addSFX("click", "SFX/click.ogg")

        // Background
        val bgPlot = mainDistrict.addFullPlot("bg")
        val bgDisplayer = Displayer(Gdx.files.internal("environment/BG_Puzzle.png"))
        bgPlot.setElement(bgDisplayer)

        // Grid + choices List
        // Negative sizes are the gaps, so only every other plot in each direction is kept
        gridSlots = mainDistrict.splitToPlots(
            "mainGrid",
            Rectangle(
                0.104166664f,
                0.49166667f,
                0.15555556f,
                0.84444445f,
            ),
            listOf(264f, -24f, 264f, -24f, 264f),
            listOf(264f, -24f, 264f, -24f, 264f),
            origin = Origin.TOPLEFT,
        ).let {
            // The split gives 25 plots including gaps; i / 3 * 10 skips a content row and a gap
            // row, and i % 3 * 2 skips gap cells, so i = 4 maps to 12, the centre of the
            // five-by-five split.
            List(9){i: Int -> it[i / 3 * 10 + i % 3 * 2]
            }
        }

        pickSlots = mainDistrict.splitToPlots(
            "pickGrid",
            Rectangle(0.534375f,
                0.93645835f,
                0.16111112f,
                0.70555556f,),
            listOf(182f, -20f, 182f, -20f, 182f),
            listOf(182f, -20f, 182f, -20f, 182f, -20f, 182f),
            origin = Origin.TOPLEFT
        ).let {
            // The split gives 5 × 7 = 35 plots, with the seven-entry direction running
            // contiguously; i = 11 maps to 2 * 14 + 3 * 2 = 34, the last plot.
            List(12){i: Int -> it[i / 4 * 14 + i % 4 * 2]
            }
        }


        // buttons
        // Done Button
        val doneButtonPlot = mainDistrict.addFullPlot("done button",
            Rectangle(0.73541665f, 0.92083335f, 0.7453704f, 0.87314814f), origin = Origin.TOPLEFT)

        val doneButton = SetButton(Displayer(Gdx.files.internal("GUI/${GameReferences.languageFolder}/done_d.png")),
            Displayer(Gdx.files.internal("GUI/${GameReferences.languageFolder}/done_p.png")))
        doneButton.setInactive(Displayer(Gdx.files.internal("GUI/${GameReferences.languageFolder}/done_i.png")))
        doneButton.setHovering(Displayer(Gdx.files.internal("GUI/${GameReferences.languageFolder}/done_h.png")))

        // Reports the score first, then queues the scene for removal and disposes it.
        doneButton.setClicked {
            SfxPlayer.play("confirm")
            onComplete(finalScore)
            LayerManager.scenesToRemove.add(this)
            this.dispose()
        }
        // Starts disabled; updateGrid enables it once nine choices are picked.
        doneButton.setInactive(true)
        doneButtonPlot.setElement(doneButton)

        // Reset Button
        val resetButtonPlot = mainDistrict.addFullPlot("reset button",
            Rectangle(0.55f, 0.73541665f, 0.7453704f, 0.87314814f), origin = Origin.TOPLEFT)

        val resetButton = SetButton(Displayer(Gdx.files.internal("GUI/${GameReferences.languageFolder}/reset_d.png")),
            Displayer(Gdx.files.internal("GUI/${GameReferences.languageFolder}/reset_p.png")))
        resetButton.setInactive(Displayer(Gdx.files.internal("GUI/${GameReferences.languageFolder}/reset_i.png")))
        resetButton.setHovering(Displayer(Gdx.files.internal("GUI/${GameReferences.languageFolder}/reset_h.png")))


        resetButton.setClicked {
            SfxPlayer.play("click")
            // Returns the picks to the end of unpickedList in pick order, without reshuffling.
            pickedList.forEach {
                unpickedList.add(it)
            }
            pickedList.clear()
            updateGrid()
        }
        resetButtonPlot.setElement(resetButton)



        // Must run after both slot lists are assigned, because updateGrid fills those slots from
        // the lists.
        initializeUnpicked()


        updateGrid()
    }
}

/*
 * Runs a dialogue scene driven by the shared ScriptPlayer. On construction it loads a script,
 * starts looping music and builds named plots in mainDistrict: background, character sprite, story
 * and name text (each in a normal and an AI font variant), two choice buttons with hover arrows, a
 * full-screen advance button and a settings button. Every advance goes through updatePanel. It
 * first uses the current script name and pid to chain to another script, swap music, open
 * PuzzleScene or end the game, then redraws text, sprite, background and choices from the
 * resulting Directive. While a line offers two or more choices, the screen button and settings
 * stay inactive until an option is clicked.
 */
package com.dorrivel.game

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Input
import com.dorrivel.game.scriptPlayer.ScriptPlayer
import com.dorrivel.modules.audio.MusicPlayer
import com.dorrivel.modules.basic.geometry.Origin
import com.dorrivel.modules.basic.geometry.Point
import com.dorrivel.modules.basic.geometry.Rectangle
import com.dorrivel.modules.scenes.LayerManager
import com.dorrivel.modules.scenes.Scene
import modules.basic.Colour
import modules.simpleUi.Displayer
import modules.simpleUi.SetButton
import modules.simpleUi.images.ImageCollection
import modules.simpleUi.text.TextBox

/**
 * With resumePid 0 the scene starts at the script's first line; any other value jumps ScriptPlayer
 * to that pid before the first render.
 */
class GameUI(
    script: String = "Escape_Room_1_till_FirstPuzzle.txt",
    resumePid: Int = 0
):Scene("GameUI") {

    /**
     * Changes only when a directive has a non-empty bg, so the full-screen AI animation keeps
     * showing on later lines that leave bg empty.
     */
    var bgIsSuper = false

    /**
     * Assigned through the PuzzleScene callback queued in updatePanel. The setter reloads the
     * score script whenever it is assigned, even with null.
     */
    var puzzleResult: Int? = null
        set(value) {
            field = value
            ScriptPlayer.loadScript("Escape_Room_4_2_PuzzleScore.txt", GameReferences.config.lang)
            if (value != null) {
                // Maps the score to a pid in the score script: below 2 (negatives included) gives
                // pid 1, above 3 gives pid 2, and 2 or 3 give pid 0; for example, 3 selects pid 0.
                if (value < 2) ScriptPlayer.pid = 1 else if (value > 3) ScriptPlayer.pid = 2 else ScriptPlayer.pid = 0
                updatePanel(ScriptPlayer.currentLine())
            }
            // Null is treated as -1, so the screen button stays inactive; any non-negative score
            // re-enables it, and settings with it.
            if ((value ?: -1) >= 0) {
                screenButtonDeactivate(false)
            }
        }
    override fun update() {
        // F1 opens the settings scene
        if (Gdx.input.isKeyJustPressed(Input.Keys.F1) && !mainDistrict.findPlot("screenButton").inactive) {
            // Scene changes are queued on LayerManager rather than applied at once; this scene
            // then releases its resources.
            LayerManager.scenesToRemove.add(this)
            LayerManager.scenesToAdd.add(SettingsScene() to true)
            dispose()
        }
        // Each arrow pair shows only while its option is active and hovered.
        mainDistrict.findPlot("option_1_arrow_left").visible = !mainDistrict.findPlot("option 1").inactive && mainDistrict.findPlot("option 1").hovering
        mainDistrict.findPlot("option_1_arrow_right").visible = !mainDistrict.findPlot("option 1").inactive && mainDistrict.findPlot("option 1").hovering
        mainDistrict.findPlot("option_2_arrow_left").visible = !mainDistrict.findPlot("option 2").inactive && mainDistrict.findPlot("option 2").hovering
        mainDistrict.findPlot("option_2_arrow_right").visible = !mainDistrict.findPlot("option 2").inactive && mainDistrict.findPlot("option 2").hovering


        // Runs after the arrow visibility is set, so this frame already draws the arrows in their
        // updated state.
        super.update()
    }

    init {
        // Must run before ScriptPlayer.bg is read below, because that background comes from the
        // loaded script.
        ScriptPlayer.loadScript(script, GameReferences.config.lang)
        MusicPlayer.open("Music/WorkingClassRobot.mp3")
        MusicPlayer.looping = true
        MusicPlayer.play()
        // For example, resumePid 12 sets pid to 12 and the first render uses that line's directive
        // instead of firstLine.
        val firstDirective: Directive = if (resumePid==0) ScriptPlayer.firstLine() else {
            ScriptPlayer.pid = resumePid
            ScriptPlayer.currentLine()
        }
        //bg
        mainDistrict.addFullPlot("BG").setElement(Displayer(Gdx.files.internal(ScriptPlayer.bg)))
            //bg shadow
        mainDistrict.addFullPlot("BG shadow").setElement(Displayer(Gdx.files.internal("environment/BG_shadow.png")))
        //character
        mainDistrict.addFullPlot("character", Rectangle(0.51875f, 1.0520834f, 0.09259259f, 1.9888889f), origin = Origin.TOPLEFT).setElement(Displayer(Gdx.files.internal("characters/drunk_angry.png")))
        //AI's full screen presence
        mainDistrict.addFullPlot("character_fullscreen")
        //text overlay
        mainDistrict.addFullPlot("text overlay").setElement(Displayer(Gdx.files.internal("GUI/default/BG_story.png")))
        //story text
        mainDistrict.addFullPlot("story text", Rectangle(0.23333333f, 0.76666665f, 0.75f, 0.8981481f), origin = Origin.TOPLEFT).setElement(TextBox(firstDirective.line,
            "font/MPLUSRounded1c-Medium.ttf",
            fontSize = 36,
            minFontSize = 20,
            colour = Colour.byHex("C4E5EC")))
        //story text for AI
        mainDistrict.addFullPlot("story text for AI", Rectangle(0.23333333f, 0.76666665f, 0.75f, 0.8981481f), origin = Origin.TOPLEFT).also {
            // The AI variant uses a different font at the same position and stays hidden until
            // updatePanel shows it for the "AI" character.
            it.setElement(TextBox(firstDirective.line,
                "font/MplusCodeLatin50-Medium.ttf",
                fontSize = 36,
                minFontSize = 20,
                colour = Colour.byHex("C4E5EC")))
            it.visible = false
        }
        //character name text
        mainDistrict.addFullPlot("name text", Rectangle(0.6354167f, 0.8125f, 0.65925926f, 0.73333335f), origin = Origin.TOPLEFT).setElement(TextBox(firstDirective.char,
            "font/MPLUSRounded1c-Medium.ttf",
            fontSize = 40,
            minFontSize = 24,
            colour = Colour.byHex("C4E5EC")))
        //character name text for AI
        mainDistrict.addFullPlot("name text for AI", Rectangle(0.6354167f, 0.8125f, 0.65925926f, 0.73333335f), origin = Origin.TOPLEFT).setElement(TextBox(firstDirective.char,
            "font/MplusCodeLatin50-Medium.ttf",
            fontSize = 40,
            minFontSize = 24,
            colour = Colour.byHex("C4E5EC")))

        //choices
        val options = mainDistrict.addFullPlot("options", Rectangle(0.25f, 0.75f, 0.4074074f, 0.5925926f), origin = Origin.TOPLEFT)
        // The option plots get their button elements later from enableOptions; only the backing
        // image is set here.
        options.setElement(Displayer(Gdx.files.internal("GUI/default/options.png")))
        mainDistrict.addFullPlot("option 1", Rectangle(0.28541666f, 0.71458334f, 0.44444445f, 0.4925926f), origin = Origin.TOPLEFT)
        // The arrows flank the option text on the left and right and start hidden; update toggles
        // them each frame.
        mainDistrict.addFullPlot("option_1_arrow_left", Rectangle(0.26145834f, 0.28541666f, 0.4398148f, 0.48796296f), origin = Origin.TOPLEFT).also { it.setElement(Displayer(Gdx.files.internal("GUI/default/right_h.png"))); it.visible = false }
        mainDistrict.addFullPlot("option_1_arrow_right", Rectangle(0.71458334f, 0.74375f, 0.4398148f, 0.48796296f), origin = Origin.TOPLEFT).also { it.setElement(Displayer(Gdx.files.internal("GUI/default/left_h.png"))); it.visible = false }
        mainDistrict.addFullPlot("option 2", Rectangle(0.28541666f, 0.71458334f, 0.5083333f, 0.5546296f), origin = Origin.TOPLEFT)
        mainDistrict.addFullPlot("option_2_arrow_left", Rectangle(0.26145834f, 0.28541666f, 0.5037037f, 0.55f), origin = Origin.TOPLEFT).also { it.setElement(Displayer(Gdx.files.internal("GUI/default/right_h.png"))); it.visible = false }
        mainDistrict.addFullPlot("option_2_arrow_right", Rectangle(0.71458334f, 0.74375f, 0.5037037f, 0.55f), origin = Origin.TOPLEFT).also { it.setElement(Displayer(Gdx.files.internal("GUI/default/left_h.png"))); it.visible = false }
        //next buttons
        mainDistrict.addFullPlot("screenButton").setElement(SetButton(
            Displayer(Colour.rgba(0f,0f,0f,0f)),
            Displayer(Colour.rgba(0f,0f,0f,0f))
        ).apply {
            // In the response script the click re-renders the current line. updatePanel's branch
            // for that script then loads Escape_Room_5 and shows its first line, so each response
            // is shown only once.
            setClicked {
                if (ScriptPlayer.script.name=="Escape_Room_5_Res") {
                    updatePanel(ScriptPlayer.currentLine())
                } else {
                    // Advances with index 0, the same index the first option button passes.
                    updatePanel(ScriptPlayer.nextLine(0))
                }
            }
        })
        //settings
        val settingRectangle = Rectangle(69f,60f,Point(0f,0f)).getRatedRectangle(
            Rectangle(
                252f,
                74f,
                Point(92f, 0f)
            )
        )
        // The button rectangle for each state is the settingRectangle computed above.
        mainDistrict.addFullPlot("settings", Rectangle(0.010416667f, 0.046354167f, 0.018518519f, 0.074074075f), origin = Origin.TOPLEFT).setElement(
            SetButton(
                Displayer(Gdx.files.internal("GUI/${GameReferences.languageFolder}/nut_d.png")),
                Displayer(Gdx.files.internal("GUI/${GameReferences.languageFolder}/nut_p.png")),
                settingRectangle,
                settingRectangle
            ).apply {
                setHovering(Displayer(Gdx.files.internal("GUI/${GameReferences.languageFolder}/nut_h.png")),
                settingRectangle  )
                // While the screen button is inactive, settings is forced inactive too, and this
                // image is shown instead.
                setInactive(Displayer(Gdx.files.internal("GUI/${GameReferences.languageFolder}/resume_h.png")),
                    settingRectangle
                )
                // Does the same as F1 in update: queues the swap to SettingsScene and disposes
                // this scene.
                setClicked {
                    LayerManager.scenesToRemove.add(this@GameUI)
                    LayerManager.scenesToAdd.add(SettingsScene() to true)
                    this@GameUI.dispose()
                }
            }
        )
        // Options start hidden; the first updatePanel shows them again if the first directive has
        // choices.
        enableOptions(false)
        updatePanel(firstDirective)
    }

    /**
     * The incoming directive may be replaced when a branch loads another script; the rest of the
     * method renders whichever directive d ends up holding.
     */
    private fun updatePanel(dir: Directive) {
        var d = dir
       // In the first script, reaching pid 33 or 34 jumps to one of the two puzzle scripts and
       // shows its first line in place of the incoming one.
       if (ScriptPlayer.script.name=="Escape Room") {
           if (ScriptPlayer.pid==33) { //end FIRST script
               ScriptPlayer.loadScript("Escape_Room_2_PuzzleBox.txt", GameReferences.config.lang)
               d = ScriptPlayer.firstLine()
           }
           else if (ScriptPlayer.pid==34) {
               ScriptPlayer.loadScript("Escape_Room_3_wordPlayPuzzle.txt", GameReferences.config.lang)
               d = ScriptPlayer.firstLine()
           }
       } else if (ScriptPlayer.script.name=="Escape_Room_2" && ScriptPlayer.endOfScript()) {
           // GameReferences.puzzleSeen makes each puzzle script lead to the other one the first
           // time, and to Escape_Room_4 once both have been played.
           if (GameReferences.puzzleSeen) {
               ScriptPlayer.loadScript("Escape_Room_4.txt", GameReferences.config.lang)
               d = ScriptPlayer.firstLine()
           } else {
               GameReferences.puzzleSeen = true
                ScriptPlayer.loadScript("Escape_Room_3_wordPlayPuzzle.txt", GameReferences.config.lang)
               d = ScriptPlayer.firstLine()
           }
        } else if (ScriptPlayer.script.name=="Escape_Room_3") {
        if (ScriptPlayer.pid==1) {
            // The new track's volume is halved after opening it and before playback starts.
            MusicPlayer.open("Music/Reconsider.mp3")
            MusicPlayer.bgm.volume*=0.5f
            MusicPlayer.looping = true
            MusicPlayer.play()
        }
        // At the end of this script the main track is reopened before the next script is chosen.
        if (ScriptPlayer.endOfScript()) {
            MusicPlayer.open("Music/WorkingClassRobot.mp3")
            MusicPlayer.looping = true
            MusicPlayer.play()
            if (GameReferences.puzzleSeen) {
                ScriptPlayer.loadScript("Escape_Room_4.txt", GameReferences.config.lang)
                d = ScriptPlayer.firstLine()
            } else {
                    GameReferences.puzzleSeen = true
                    ScriptPlayer.loadScript("Escape_Room_2_PuzzleBox.txt", GameReferences.config.lang)
                    d = ScriptPlayer.firstLine()
                }
            }
        } else if (ScriptPlayer.script.name=="Escape_Room_4" && ScriptPlayer.endOfScript()) {
           ScriptPlayer.loadScript("Escape_Room_4_1_PuzzleExplanation.txt", GameReferences.config.lang)
            d = ScriptPlayer.firstLine()
       } else if (ScriptPlayer.script.name=="Escape_Room_4_1" && ScriptPlayer.endOfScript()) {
           // The screen button and settings are locked while the puzzle runs. The early return
           // leaves the panel unchanged, and the puzzleResult setter resumes the flow.
           screenButtonDeactivate(true)
            LayerManager.scenesToAdd.add(PuzzleScene({puzzleResult = it}) to true)
            return
       } else if (ScriptPlayer.script.name=="Escape_Room_4_2") {
            ScriptPlayer.loadScript("Escape_Room_5_Responses.txt", GameReferences.config.lang)
            // Picks one of pids 0 to 3 inclusive in the responses script. d is not replaced, so
            // the line passed in is still drawn on this call.
            ScriptPlayer.pid = (0..3).random()
        } else if (ScriptPlayer.script.name=="Escape_Room_5_Res") {
            ScriptPlayer.loadScript("Escape_Room_5.txt", GameReferences.config.lang)
            d = ScriptPlayer.firstLine()
        } else if (ScriptPlayer.script.name=="Escape_Room_5" && ScriptPlayer.endOfScript()) {
           //end game
           ScriptPlayer.pid = -1
           LayerManager.scenesToRemove.add(this)
           LayerManager.scenesToAdd.add(EndScene() to true)
           dispose()
       }
        // An empty bg keeps both the previous background and the previous bgIsSuper value.
        if (d.bg!="") {
            bgIsSuper = d.bg=="environment/BG_superAI.png"
            mainDistrict.findPlot("BG").setElement(Displayer(Gdx.files.internal(d.bg)))
        }
        // With a normal background the full-screen animation plot is emptied.
        if (!bgIsSuper) {
            mainDistrict.findPlot("character_fullscreen").setElement(null)
        } else {
            when(d.char) {
                "superAI" -> {
                    mainDistrict.findPlot("character_fullscreen").setElement(
                        ImageCollection(
                        (1..3).map {
                            // Takes the first image from each of red1 to red3 and cycles them
                            // through FpsFrameChanger(3f).
                            Displayer(Gdx.files.internal("server room/red$it.png")).imageCollection.yieldImage()!!
                        }.toMutableList()
                    ).run {
                        frameChanger = FpsFrameChanger(3f)
                        Displayer(this)
                    }
                    )
                }
                "AI" -> {
                    mainDistrict.findPlot("character_fullscreen").setElement(
                        ImageCollection(
                            (1..3).map {
                                // The same three-frame animation as for superAI, built from the
                                // blue frames.
                                Displayer(Gdx.files.internal("server room/blue$it.png")).imageCollection.yieldImage()!!
                            }.toMutableList()
                        ).run {
                            frameChanger = FpsFrameChanger(3f)
                            Displayer(this)
                        }
                    )
                }
                else ->  {
                    // Any other speaker on the super background shows neither the full-screen
                    // animation nor a sprite.
                    mainDistrict.findPlot("character_fullscreen").setElement(null)
                    mainDistrict.findPlot("character").setElement(null)
                }
            }

        }
        (mainDistrict.findPlot("name text").element as TextBox).setText(d.charName)
        (mainDistrict.findPlot("name text for AI").element as TextBox).setText(d.charName)
        (mainDistrict.findPlot("story text").element as TextBox).setText(d.line)
        (mainDistrict.findPlot("story text for AI").element as TextBox).setText(d.line)
        // AI, superAI and the empty name have no sprite and tint the overlay DDFFFF. Other
        // speakers load characters/<char>_<mood>.png; for example, char "drunk" with mood "angry"
        // loads characters/drunk_angry.png.
        if (d.char in listOf("AI", "superAI", "")) {
            mainDistrict.findPlot("character").setElement(null)
            (mainDistrict.findPlot("text overlay").element as Displayer).recolour(Colour.byHex("DDFFFF"))
        } else {
            mainDistrict.findPlot("character").setElement(Displayer(Gdx.files.internal("characters/${d.char}_${d.mood}.png")))
            (mainDistrict.findPlot("text overlay").element as Displayer).recolour(Colour.WHITE)
        }
        // Only "AI" switches to the alternate-font text plots; superAI keeps the normal fonts.
        if (d.char=="AI") {
            mainDistrict.findPlot("story text for AI").visible = true
            mainDistrict.findPlot("story text").visible = false
            mainDistrict.findPlot("name text for AI").visible = true
            mainDistrict.findPlot("name text").visible = false
        } else {
            mainDistrict.findPlot("story text for AI").visible = false
            mainDistrict.findPlot("story text").visible = true
            mainDistrict.findPlot("name text for AI").visible = false
            mainDistrict.findPlot("name text").visible = true
        }
        val choices = d.choices
        // Only the first two choices are shown; a single choice is advanced by the screen button.
        val isChoice = choices.size>1
        // Two or more choices lock the screen button and show only the first two choice names; a
        // third or later choice is never offered.
        if (isChoice) {
           screenButtonDeactivate(true)
           enableOptions(true, choices[0].name, choices[1].name)
       } else {
            screenButtonDeactivate(false)
            // Zero or one choice reactivates the screen button, and a click on it advances with
            // index 0.
            mainDistrict.findPlots("screen_choices").forEach { it.visible = false }
        }
}

    /**
     * Null toggles the current state, while true or false sets it. Settings always copies the
     * resulting state, so it is usable exactly when the screen button is.
     */
    private fun screenButtonDeactivate(b: Boolean? = null) {
        mainDistrict.findPlot("screenButton").inactive = b ?: !mainDistrict.findPlot("screenButton").inactive
        mainDistrict.findPlot("settings").inactive = mainDistrict.findPlot("screenButton").inactive
    }

    /**
     * With null texts the existing button elements are kept and only visibility changes, so
     * enableOptions(false) just hides the choice area.
     */
    private fun enableOptions(b: Boolean, text1: String? = null, text2: String? = null) {
        mainDistrict.findPlot("options").visible = b
        val option1 = mainDistrict.findPlot("option 1")
        option1.visible = b
        if (text1!=null) {
            // Each call builds a fresh button, so its text and click handler always match the
            // current choices.
            option1.setElement(SetButton(
                TextBox(
                    text1,
                    "font/MPLUSRounded1c-Medium.ttf",
                    fontSize = 36,
                    minFontSize = 20,
                    colour = Colour.byHex("C4E5EC")
                )
            ).apply {
                // Hides the choices before advancing, so updatePanel can show the next line's
                // choices without the old ones staying up.
                setClicked {
                    enableOptions(false)
                    updatePanel(ScriptPlayer.nextLine(0))
                }
            })
        }
        val option2 = mainDistrict.findPlot("option 2")
        option2.visible = b
        if (text2!=null) {
            option2.setElement(SetButton(
                TextBox(
                    text2,
                    "font/MPLUSRounded1c-Medium.ttf",
                    fontSize = 36,
                    minFontSize = 20,
                    colour = Colour.byHex("C4E5EC")
                )
            ).apply {
                setClicked {
                    enableOptions(false)
                    // The second option advances with index 1, the position of its choice in the
                    // list.
                    updatePanel(ScriptPlayer.nextLine(1))
                }
            })
        }

    }

}

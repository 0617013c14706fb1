/*
 * Builds the settings screen as a Scene. It holds a background, a three-row volume panel with left
 * and right arrows around a number box, buttons back to the main menu and back into the game, and
 * a language toggle. Arrow clicks go through the masterValue, musicValue and effectsValue setters,
 * which clamp the value, rewrite its box, save it to GameReferences.config and push a combined
 * level to MusicPlayer and SfxPlayer. Every exit queues this scene in LayerManager.scenesToRemove,
 * queues its replacement in scenesToAdd, then disposes this scene.
 */
package com.dorrivel.game

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Input
import com.dorrivel.game.scriptPlayer.ScriptPlayer
import com.dorrivel.modules.audio.MusicPlayer
import com.dorrivel.modules.audio.SfxPlayer
import com.dorrivel.modules.basic.geometry.Origin
import com.dorrivel.modules.basic.geometry.Point
import com.dorrivel.modules.basic.geometry.Rectangle
import com.dorrivel.modules.scenes.LayerManager
import com.dorrivel.modules.scenes.Scene
import modules.basic.Colour
import modules.simpleUi.Displayer
import modules.simpleUi.SetButton
import modules.simpleUi.text.TextBox

class SettingsScene: Scene("Settings"){
    init{
        // Opens and restarts the track only when a different file is loaded, so rebuilding this
        // scene, as the language toggle does, leaves the playing track running.
        if (MusicPlayer.file.name() != "ImpossibleFuture.mp3") {
            MusicPlayer.open("Music/ImpossibleFuture.mp3")
            MusicPlayer.looping = true
            MusicPlayer.play()
        }
        // Registers the keys that the click handlers below pass to SfxPlayer.play.
        SfxPlayer.addSFX("confirm", "SFX/confirmation.ogg")
        SfxPlayer.addSFX("click", "SFX/click.ogg")
        // One rectangle, derived from a 32 by 36 image within a 46 by 50 frame, serves every state
        // of all six arrow buttons.
        val buttonSize = Rectangle(32f, 36f, Point(0f, 0f)).getRatedRectangle(
            Rectangle(46f, 50f, Point(0f, 0f))
        )
        mainDistrict.addFullPlot("BG").element=
            Displayer(Gdx.files.internal("GUI/default/BG.png"))


        // Second full plot, holding the backdrop whose path comes from
        // GameReferences.languageFolder.
        mainDistrict.addFullPlot("BG settings").element=
            Displayer(Gdx.files.internal("GUI/${GameReferences.languageFolder}/BG_settings.png"))

        // The grid is addressed by index below, one triple per volume row: left arrows at 0, 6 and
        // 12, value boxes at 1, 7 and 13, and right arrows at 2, 8 and 14.
        val arrowsPlots=mainDistrict.splitToPlots(
            name="sound arrows",
            relRect= Rectangle(0.6510417f, 0.7260417f, 0.2074074f, 0.40185186f),
            relWs = listOf(36f, 51f, 36f, 51f, 36f),
            relHs = listOf(32f, 80f, 32f),
            origin = Origin.TOPLEFT,)


        // Lowers master volume by one. The setter's clamp stops it at 0, so extra clicks there
        // only replay the click sound.
        arrowsPlots[0].element=SetButton(
            Displayer(Gdx.files.internal("GUI/default/left_d.png")),
            Displayer(Gdx.files.internal("GUI/default/left_p.png")),
            buttonSize,
            buttonSize).apply {
            setHovering(Displayer(Gdx.files.internal("GUI/default/left_h.png")),buttonSize)
            setInactive(Displayer(Gdx.files.internal("GUI/default/left_h.png")),buttonSize)
            setClicked {
                SfxPlayer.play("click")
                masterValue-=1
            }
        }

        // Lowers music volume by one, clamped at 0 by the setter.
        arrowsPlots[6].element=SetButton(
            Displayer(Gdx.files.internal("GUI/default/left_d.png")),
            Displayer(Gdx.files.internal("GUI/default/left_p.png")),
            buttonSize,
            buttonSize).apply {
            setHovering(Displayer(Gdx.files.internal("GUI/default/left_h.png")),buttonSize)
            setInactive(Displayer(Gdx.files.internal("GUI/default/left_h.png")),buttonSize)
            setClicked {
                SfxPlayer.play("click")
                musicValue-=1
            }
        }

        // Lowers effects volume by one, clamped at 0 by the setter.
        arrowsPlots[12].element=SetButton(
            Displayer(Gdx.files.internal("GUI/default/left_d.png")),
            Displayer(Gdx.files.internal("GUI/default/left_p.png")),
            buttonSize,
            buttonSize).apply {
            setHovering(Displayer(Gdx.files.internal("GUI/default/left_h.png")),buttonSize)
            setInactive(Displayer(Gdx.files.internal("GUI/default/left_h.png")),buttonSize)
            setClicked {
                SfxPlayer.play("click")
                effectsValue-=1
            }
        }

        // Raises master volume by one, clamped at 10 by the setter.
        arrowsPlots[2].element=SetButton(
            Displayer(Gdx.files.internal("GUI/default/right_d.png")),
            Displayer(Gdx.files.internal("GUI/default/right_p.png")),
            buttonSize,
            buttonSize).apply {
            setHovering(Displayer(Gdx.files.internal("GUI/default/right_h.png")),buttonSize)
            setInactive(Displayer(Gdx.files.internal("GUI/default/right_h.png")),buttonSize)
            setClicked {
                 SfxPlayer.play("click")
                 masterValue += 1
            }
        }

        // Raises music volume by one, clamped at 10 by the setter.
        arrowsPlots[8].element=SetButton(
            Displayer(Gdx.files.internal("GUI/default/right_d.png")),
            Displayer(Gdx.files.internal("GUI/default/right_p.png")),
            buttonSize,
            buttonSize).apply {
            setHovering(Displayer(Gdx.files.internal("GUI/default/right_h.png")),buttonSize)
            setInactive(Displayer(Gdx.files.internal("GUI/default/right_h.png")),buttonSize)
            setClicked {
                SfxPlayer.play("click")
                musicValue += 1
            }
        }

        // Raises effects volume by one, clamped at 10 by the setter.
        arrowsPlots[14].element=SetButton(
            Displayer(Gdx.files.internal("GUI/default/right_d.png")),
            Displayer(Gdx.files.internal("GUI/default/right_p.png")),
            buttonSize,
            buttonSize).apply {
            setHovering(Displayer(Gdx.files.internal("GUI/default/right_h.png")),buttonSize)
            setInactive(Displayer(Gdx.files.internal("GUI/default/right_h.png")),buttonSize)
            setClicked {
                SfxPlayer.play("click")
                effectsValue += 1
            }
        }


        // The initial text comes straight from config because the volume properties are declared
        // after this init block and are not yet initialized while it runs.
        arrowsPlots[1].element=TextBox(
            text=GameReferences.config.masterVol.toString(),
            fontPath = "font/MPLUSRounded1c-Medium.ttf",
            fontSize = 36,
            colour = Colour.byHex("C4E5EC"))

        arrowsPlots[7].element=TextBox(
            text=GameReferences.config.musicVol.toString(),
            fontPath = "font/MPLUSRounded1c-Medium.ttf",
            fontSize = 36,
            colour = Colour.byHex("C4E5EC"))

        arrowsPlots[13].element=TextBox(
            text=GameReferences.config.sfxVol.toString(),
            fontPath = "font/MPLUSRounded1c-Medium.ttf",
            fontSize = 36,
            colour = Colour.byHex("C4E5EC"))


        // Returns to the main menu. The same rectangle, 318 by 100 within 356 by 138, is rebuilt
        // for each of the four button states.
        mainDistrict.addFullPlot(
            name="main menu",
            rect= Rectangle(0.29947916f, 0.46510416f, 0.74814814f, 0.84074074f),
            origin= Origin.TOPLEFT).element=SetButton(
            Displayer(Gdx.files.internal("GUI/${GameReferences.languageFolder}/main_d.png")),
            Displayer(Gdx.files.internal("GUI/${GameReferences.languageFolder}/main_p.png")),
            Rectangle(318f, 100f,Point(0f,0f)).getRatedRectangle(Rectangle(356f, 138f,Point(0f,0f))),
            Rectangle(318f, 100f,Point(0f,0f)).getRatedRectangle(Rectangle(356f, 138f,Point(0f,0f)))
        ).apply{
            setHovering(
                Displayer(Gdx.files.internal("GUI/${GameReferences.languageFolder}/main_h.png")),
                Rectangle(318f, 100f,Point(0f,0f)).getRatedRectangle(Rectangle(356f, 138f,Point(0f,0f)))
            )
            setInactive(
                Displayer(Gdx.files.internal("GUI/${GameReferences.languageFolder}/main_h.png")),
                Rectangle(318f, 100f,Point(0f,0f)).getRatedRectangle(Rectangle(356f, 138f,Point(0f,0f)))
            )
            setClicked {
                SfxPlayer.play("confirm")
                // Queues the swap rather than changing layers directly, then disposes this scene;
                // the same three steps end every exit from this screen.
                LayerManager.scenesToRemove.add(this@SettingsScene)
                LayerManager.scenesToAdd.add(Pair(
                    MainMenuScene(),
                    true
                ))
                this@SettingsScene.dispose()
            }
        }

        val resumePlot = mainDistrict.addFullPlot(
            name="resume",
            rect= Rectangle(0.53489584f, 0.7005208f, 0.74814814f, 0.84074074f),
            origin= Origin.TOPLEFT)
        resumePlot.element=SetButton(
            Displayer(Gdx.files.internal("GUI/${GameReferences.languageFolder}/resume_d.png")),
            Displayer(Gdx.files.internal("GUI/${GameReferences.languageFolder}/resume_p.png")),
            Rectangle(318f, 100f,Point(0f,0f)).getRatedRectangle(Rectangle(356f, 138f,Point(0f,0f))),
            Rectangle(318f, 100f,Point(0f,0f)).getRatedRectangle(Rectangle(356f, 138f,Point(0f,0f)))
        ).apply{
            setHovering(
                Displayer(Gdx.files.internal("GUI/${GameReferences.languageFolder}/resume_h.png")),
                Rectangle(318f, 100f,Point(0f,0f)).getRatedRectangle(Rectangle(356f, 138f,Point(0f,0f)))
            )
            setInactive(
                Displayer(Gdx.files.internal("GUI/${GameReferences.languageFolder}/resume_i.png")),
                Rectangle(318f, 100f,Point(0f,0f)).getRatedRectangle(Rectangle(356f, 138f,Point(0f,0f)))
            )
            setClicked {
                SfxPlayer.play("confirm")
                LayerManager.scenesToRemove.add(this@SettingsScene)
                // Rebuilds the game view from the script file and pid stored in ScriptPlayer.
                LayerManager.scenesToAdd.add(Pair(
                    GameUI(ScriptPlayer.scriptFile, ScriptPlayer.pid),
                    true)
                )
                this@SettingsScene.dispose()
            }
            // When ScriptPlayer.pid is -1 the button is set inactive, and the next line marks its
            // plot the same way. update reads the plot's flag, so Escape and the button agree.
            setInactive(ScriptPlayer.pid==-1)
        }
        resumePlot.inactive=ScriptPlayer.pid==-1

        mainDistrict.addFullPlot(
            name="language",
            rect= Rectangle(0.5f, 0.8125f, 0.47407407f, 0.5407407f),
            origin= Origin.TOPLEFT).element=SetButton(
            TextBox(
                text=GameReferences.config.lang,
                fontPath = "font/MPLUSRounded1c-Medium.ttf",
                fontSize = 48,
                colour = Colour.byHex("C4E5EC")
            )).apply{
            setClicked {
                SfxPlayer.play("click")
                // Toggles between EN and TR; any other stored value becomes EN.
                if(GameReferences.config.lang=="EN")
                    GameReferences.config.lang="TR"
                else
                    GameReferences.config.lang="EN"
                // Rebuilds this scene so every path built from GameReferences.languageFolder and
                // the language label are evaluated again.
                LayerManager.scenesToRemove.add(this@SettingsScene)
                LayerManager.scenesToAdd.add(Pair(SettingsScene(), true))
                this@SettingsScene.dispose()
            }
        }
    }

    /**
     * Volume levels from 0 to 10. The initializer writes the backing field directly, so the
     * setter's side effects do not run at construction; only arrow clicks go through it.
     */
    var masterValue=GameReferences.config.masterVol
        set(newValue){
            // Clamps to 0..10, so 11 becomes 10 and -1 becomes 0.
            field=newValue.coerceIn(0..10)
            (mainDistrict.findPlot("sound arrows_r1_c2").element as TextBox).setText(field.toString())
            GameReferences.config.masterVol=field
            // Each output volume is the product of master and channel levels scaled by 0.01. For
            // example, master 8 with music 5 gives 8*0.01*5 = 0.4, and 10 with 10 gives 1.0.
            MusicPlayer.changeVolume(field*0.01f*musicValue)
            SfxPlayer.changeVolume(field*0.01f*effectsValue)
        }

    var musicValue=GameReferences.config.musicVol
        set(newValue){
            // Clamps to 0..10 before anything is shown or stored.
            field=newValue.coerceIn(0..10)
            (mainDistrict.findPlot("sound arrows_r3_c2").element as TextBox).setText(field.toString())
            GameReferences.config.musicVol=field
            // Only the music output depends on this level, so effects volume is left unchanged;
            // master 10 with music 3 gives 0.3.
            MusicPlayer.changeVolume(field*0.01f*masterValue)
        }

    var effectsValue=GameReferences.config.sfxVol
        set(newValue){
            // Clamps to 0..10 before anything is shown or stored.
            field=newValue.coerceIn(0..10)
            (mainDistrict.findPlot("sound arrows_r5_c2").element as TextBox).setText(field.toString())
            GameReferences.config.sfxVol=field
            // Only the effects output depends on this level; master 6 with effects 5 gives 0.3.
            SfxPlayer.changeVolume(field*0.01f*masterValue)
        }

    override fun update() {
        // Escape resumes the game only when the resume plot is active, taking the same steps as
        // the resume button's click handler.
        if(Gdx.input.isKeyJustPressed(Input.Keys.ESCAPE)&&!mainDistrict.findPlot("resume").inactive){
            LayerManager.scenesToRemove.add(this)
            LayerManager.scenesToAdd.add(Pair(
                GameUI(ScriptPlayer.scriptFile, ScriptPlayer.pid),
                true)
            )
            dispose()
        }
        // Runs the base update each frame, including frames where the escape branch has already
        // queued the swap.
        super.update()
    }
}

/*
 * Builds the main menu. Construction makes sure the title track is looping, registers the confirm
 * and click sounds, and lays out a background, a moving ball, four stacked image buttons and a
 * credits brick in the scene's main district. Each navigation handler adds this scene to
 * LayerManager's removal list and the next scene to its addition list, then disposes this scene.
 * The quit handler instead disposes and exits the application. All of this runs in init, so the
 * menu is complete as soon as it is constructed.
 */
package com.dorrivel.game

import com.badlogic.gdx.Gdx
import com.dorrivel.game.scriptPlayer.ScriptPlayer
import com.dorrivel.modules.audio.MusicPlayer
import com.dorrivel.modules.audio.SfxPlayer
import com.dorrivel.modules.basic.geometry.Origin
import com.dorrivel.modules.basic.geometry.Point
import com.dorrivel.modules.basic.geometry.Rectangle
import com.dorrivel.modules.scenes.LayerManager
import com.dorrivel.modules.scenes.Scene
import modules.simpleUi.Displayer
import modules.simpleUi.SetButton

class MainMenuScene: Scene("MainMenuScene"){
    //-----------------------------------------------------------------------------------
    //
    // Initialising music
    init{
        try{
            // If the track is already loaded, it is not reopened, so coming back to the menu from
            // another scene keeps the music running instead of restarting it.
            if (MusicPlayer.file.name() != "ImpossibleFuture.mp3"){
                MusicPlayer.open("Music/ImpossibleFuture.mp3")
                MusicPlayer.looping = true
                MusicPlayer.play()
            }
        }
        catch(e : Exception){
            MusicPlayer.open("Music/ImpossibleFuture.mp3")
            MusicPlayer.looping = true
            MusicPlayer.play()
        }

        // These keys are looked up by name later; every play("confirm") call in the handlers below
        // depends on this registration.
        SfxPlayer.addSFX("confirm","SFX/confirmation.ogg")
        SfxPlayer.addSFX("click","SFX/click.ogg")
        //---------------------------------------------------------------------------------------------------
        //
        // Defining the main menu

        val buttonRect = Rectangle(318f, 100f, Point(0f, 0f)).getRatedRectangle(Rectangle(356f, 138f, Point(0f, 0f)))


        // The background
        mainDistrict.addFullPlot("background").setElement(Displayer(file = Gdx.files.internal("GUI/default/BG_main.png")))
        mainDistrict.addFullPlot("ball").setElement(MovingBall())
        // Plots for the buttons
        mainDistrict.splitToPlots(
            "main", Rectangle(1360/1920f, 1678/1920f, 500/1080f, 984/1080f),
            listOf(100f,28f,100f,28f,100f, 28f, 100f), origin = Origin.TOPLEFT).apply {

            // The split list gives seven slots of 100 and 28 units, so indices 0, 2, 4 and 6 hold
            // buttons and 1, 3 and 5 stay empty as gaps. The region spans 1360/1920 to 1678/1920
            // across and 500/1080 to 984/1080 down. Every menu button uses buttonRect, which
            // getRatedRectangle derives from a 318 by 100 rectangle against a 356 by 138 one.
            this[0].setElement(

                SetButton(
                    Displayer(Gdx.files.internal("GUI/${GameReferences.languageFolder}/resume_d.png")),
                    Displayer(Gdx.files.internal("GUI/${GameReferences.languageFolder}/resume_p.png")),
                    buttonRect, buttonRect).apply{

                    this.setHovering(
                        Displayer(Gdx.files.internal("GUI/${GameReferences.languageFolder}/resume_h.png")),
                        buttonRect
                    )
                    this.setInactive(
                        Displayer(Gdx.files.internal("GUI/${GameReferences.languageFolder}/resume_i.png")),
                        buttonRect
                    )
                    // The next scene is only queued in LayerManager's lists, and this scene is
                    // disposed afterwards.
                    this.setClicked{
                        SfxPlayer.play("confirm")
                        LayerManager.scenesToRemove += this@MainMenuScene
                        LayerManager.scenesToAdd += GameUI(ScriptPlayer.scriptFile, ScriptPlayer.pid) to true
                        this@MainMenuScene.dispose()

                    }
                    // Resume is inactive when ScriptPlayer.pid is -1. Otherwise it opens GameUI
                    // with the stored script file and pid.
                    this.setInactive(ScriptPlayer.pid == -1)
                }
            )
            this[2].setElement(

                SetButton(
                    Displayer(Gdx.files.internal("GUI/${GameReferences.languageFolder}/new_d.png")),
                    Displayer(Gdx.files.internal("GUI/${GameReferences.languageFolder}/new_p.png")),
                    buttonRect, buttonRect).apply{

                    this.setHovering(
                        Displayer(Gdx.files.internal("GUI/${GameReferences.languageFolder}/new_h.png")),
                        buttonRect
                    )

                    this.setClicked{
                        SfxPlayer.play("confirm")
                        // a new game plays both puzzle scripts again
                        GameReferences.puzzleSeen = false
                        LayerManager.scenesToRemove += this@MainMenuScene
                        // Unlike resume, this constructs GameUI with no arguments.
                        LayerManager.scenesToAdd += GameUI() to true
                        this@MainMenuScene.dispose()

                    }
                }
            )
            this[4].setElement(

                SetButton(
                    Displayer(Gdx.files.internal("GUI/${GameReferences.languageFolder}/settings_d.png")),
                    Displayer(Gdx.files.internal("GUI/${GameReferences.languageFolder}/settings_p.png")),
                    buttonRect, buttonRect).apply{

                    this.setHovering(
                        Displayer(Gdx.files.internal("GUI/${GameReferences.languageFolder}/settings_h.png")),
                        buttonRect
                    )

                    this.setClicked{
                        SfxPlayer.play("confirm")
                        LayerManager.scenesToRemove += this@MainMenuScene
                        LayerManager.scenesToAdd += SettingsScene() to true
                        this@MainMenuScene.dispose()
                    }
                }
            )
            this[6].setElement(

                SetButton(
                    Displayer(Gdx.files.internal("GUI/${GameReferences.languageFolder}/quit_d.png")),
                    Displayer(Gdx.files.internal("GUI/${GameReferences.languageFolder}/quit_p.png")),
                    buttonRect, buttonRect).apply{
                    this.setHovering(
                        Displayer(Gdx.files.internal("GUI/${GameReferences.languageFolder}/quit_h.png")),
                        buttonRect
                    )


                    this.setClicked{
                        SfxPlayer.play("confirm")
                        // This handler queues no scene. It disposes the menu and then asks the
                        // application to exit.
                        this@MainMenuScene.dispose()
                        Gdx.app.exit()
                    }
                })
        }
        // The credits brick sits in a fixed rectangle from 272/1920 to 467/1920 across and
        // 757/1080 to 810/1080 down, measured from the top left.
        mainDistrict
            .addFullPlot("finalbutton", Rectangle(
                272/1920f, 467/1920f, 757/1080f, 810/1080f
            ), origin = Origin.TOPLEFT
        ).apply{
            // Only a single image is given, so no hover, pressed or inactive images are set for
            // this button.
            this.setElement(SetButton(Displayer(Gdx.files.internal("GUI/default/brick_credits.png"))).apply{
                this.setClicked{
                    LayerManager.scenesToRemove += this@MainMenuScene
                    LayerManager.scenesToAdd += Credits() to true
                    this@MainMenuScene.dispose()
                }
            })
        }
    }
}

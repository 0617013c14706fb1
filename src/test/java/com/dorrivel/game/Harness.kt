/*
 * Test harness that drives the game without a window. The init block runs once, on first use of
 * the object, and installs fake graphics, GL, audio and input into Gdx before any game code runs.
 * start clears shared static state and creates a fresh Main. The click, key and text helpers then
 * act on the topmost scene, and each click or key ends with one rendered frame.
 */
package com.dorrivel.game

import com.badlogic.gdx.ApplicationAdapter
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.InputProcessor
import com.badlogic.gdx.backends.headless.HeadlessApplication
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio
import com.badlogic.gdx.backends.headless.mock.audio.MockMusic
import com.badlogic.gdx.backends.headless.mock.audio.MockSound
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics
import com.badlogic.gdx.backends.headless.mock.input.MockInput
import com.badlogic.gdx.files.FileHandle
import com.badlogic.gdx.graphics.GL20
import com.dorrivel.game.scriptPlayer.ScriptPlayer
import com.dorrivel.modules.scenes.LayerManager
import com.dorrivel.modules.scenes.Scene
import java.lang.reflect.Proxy
import java.nio.IntBuffer

/**
 * Runs the game headless: a 1920 x 1080 screen, a GL that accepts every call, music that keeps its
 * volume, effects that are counted, and clicks and keys handed to the game's own input processor.
 */
object Harness {
    /**
     * Set to true when the headless application's listener is disposed.
     */
    var exited = false
    /**
     * File names of played sounds, in play order; start clears it.
     */
    val sfxPlayed = mutableListOf<String>()
    private val input = object : MockInput() {
        var processor: InputProcessor? = null
        // -1 means no key; isKeyJustPressed is true only for the stored code.
        var key = -1
        override fun setInputProcessor(processor: InputProcessor?) { this.processor = processor }
        override fun getInputProcessor() = processor
        override fun isKeyJustPressed(key: Int) = key == this.key
    }
    lateinit var game: Main

    init {
        HeadlessApplication(object : ApplicationAdapter() {
            override fun dispose() { exited = true }
        })
        // Shader and program status queries get 1 written into slot 0 of their buffer, so compile
        // and link checks pass. Int results are 1 so handles are nonzero, except glGetError, which
        // returns 0 for no error.
        Gdx.gl20 = Proxy.newProxyInstance(GL20::class.java.classLoader, arrayOf(GL20::class.java)) { _, method, args ->
            if (method.name == "glGetShaderiv" || method.name == "glGetProgramiv") (args[2] as IntBuffer).put(0, 1)
            when (method.returnType) {
                Int::class.javaPrimitiveType -> if (method.name == "glGetError") 0 else 1
                Boolean::class.javaPrimitiveType -> false
                Float::class.javaPrimitiveType -> 0f
                String::class.java -> "u"
                else -> null
            }
        } as GL20
        Gdx.gl = Gdx.gl20
        Gdx.graphics = object : MockGraphics() {
            override fun getWidth() = 1920
            override fun getHeight() = 1080
            // Each frame advances 50 ms, so 20 frames make one second.
            override fun getDeltaTime() = 0.05f
        }
        Gdx.audio = object : MockAudio() {
            override fun newMusic(file: FileHandle) = object : MockMusic() {
                var level = 1f
                var loop = false
                override fun setVolume(volume: Float) { level = volume }
                override fun getVolume() = level
                override fun setLooping(isLooping: Boolean) { loop = isLooping }
                override fun isLooping() = loop
            }
            override fun newSound(file: FileHandle) = object : MockSound() {
                override fun play(volume: Float): Long = 0L.also { sfxPlayed += file.name() }
            }
        }
        Gdx.input = input
    }

    /** Starts the game afresh, as DesktopLauncher does, on [lang]. */
    fun start(lang: String = "EN"): Main {
        // Scenes, script position and history are static, so they must be reset or a new game
        // would inherit the previous run's state.
        LayerManager.scenes.clear()
        ScriptPlayer.pid = -1
        ScriptPlayer.history.clear()
        sfxPlayed.clear()
        // Volumes and language are set before create so Main reads them on startup.
        GameReferences.config.apply { masterVol = 8; musicVol = 8; sfxVol = 8; this.lang = lang }
        game = Main().apply { create() }
        return game
    }

    /** Starts the game and clicks past the startup screen. */
    fun menu(lang: String = "EN") = start(lang).also { click("screenButton") }

    val top: Scene get() = LayerManager.scenes.last()

    fun frame() = game.render()

    fun click(plot: String) {
        val centre = top.mainDistrict.findPlot(plot).rectangle.centre
        // Plot coordinates grow upward, screen coordinates downward; a centre at y 200 is clicked
        // at y 880.
        click(centre.x, 1080 - centre.y)
    }

    /** A press and release at a screen point (y down), then a frame. */
    fun click(x: Float, y: Float) {
        // Fails if the game has not yet installed its input processor.
        input.processor!!.touchDown(x.toInt(), y.toInt(), 0, 0)
        input.processor!!.touchUp(x.toInt(), y.toInt(), 0, 0)
        frame()
    }

    fun key(key: Int) {
        // The key is held for exactly one frame, so it counts as just pressed on that frame only.
        input.key = key
        frame()
        input.key = -1
    }

    /**
     * Fails with a cast error if the plot's element is not a TextBox.
     */
    fun text(plot: String) = (top.mainDistrict.findPlot(plot).element as modules.simpleUi.text.TextBox).text
}

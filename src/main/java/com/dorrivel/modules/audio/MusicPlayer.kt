package com.dorrivel.modules.audio

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.audio.Music
import com.badlogic.gdx.files.FileHandle
import com.dorrivel.modules.resourceManager.ResourceManager

/**
 * Plays one background track at a time; a newly opened track keeps the volume last set.
 */
object MusicPlayer {
    lateinit var file: FileHandle
    lateinit var bgm: Music
    var volume = 1f
        private set

    var looping: Boolean
        get() = bgm.isLooping
        set(value) {
            bgm.isLooping = value
        }

    /** Replaces the current track with the one at [path]. */
    fun open(path: String) {
        if (::bgm.isInitialized) bgm.dispose()
        file = ResourceManager.loadGdxAsset(path)
        bgm = Gdx.audio.newMusic(file)
        bgm.volume = volume
    }

    fun play() = bgm.play()

    fun changeVolume(volume: Float) {
        this.volume = volume
        if (::bgm.isInitialized) bgm.volume = volume
    }
}

package com.dorrivel.modules.audio

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.audio.Sound
import com.dorrivel.modules.resourceManager.ResourceManager

/**
 * Plays short effects by name, at the volume last set.
 */
object SfxPlayer {
    private val sounds = mutableMapOf<String, Sound>()
    var volume = 1f
        private set

    /** Loads the effect at [path] under [name], once. */
    fun addSFX(name: String, path: String) {
        sounds.getOrPut(name) { Gdx.audio.newSound(ResourceManager.loadGdxAsset(path)) }
    }

    fun play(name: String) {
        sounds.getValue(name).play(volume)
    }

    fun changeVolume(volume: Float) {
        this.volume = volume
    }
}

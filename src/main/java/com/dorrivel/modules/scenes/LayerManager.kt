package com.dorrivel.modules.scenes

import com.badlogic.gdx.graphics.g2d.SpriteBatch

/**
 * The scenes, bottom to top. Scenes queue their changes in scenesToAdd and scenesToRemove; update()
 * applies them once a frame, after updating the scenes and before they are drawn.
 */
object LayerManager {
    val scenes = mutableListOf<Scene>()
    val scenesToAdd: MutableList<Pair<Scene, Boolean>> = mutableListOf()
    val scenesToRemove: MutableList<Scene> = mutableListOf()

    /** Puts [scene] on top, or at the bottom when [onTop] is false. */
    fun add(scene: Scene, onTop: Boolean) {
        if (onTop) scenes.add(scene) else scenes.add(0, scene)
    }

    fun update() {
        scenes.forEach { it.update() }
        scenes.removeAll(scenesToRemove)
        scenesToRemove.clear()
        scenesToAdd.forEach { (scene, onTop) -> add(scene, onTop) }
        scenesToAdd.clear()
    }

    fun draw(batch: SpriteBatch) {
        scenes.forEach { it.draw(batch) }
    }
}

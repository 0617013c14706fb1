package modules.simpleUi.images

import com.badlogic.gdx.utils.TimeUtils

/**
 * The frames of an image; [frameChanger] picks the one to show, the first when there is none.
 */
class ImageCollection(val images: MutableList<PunSprite>) {
    var frameChanger: FpsFrameChanger? = null

    fun yieldImage(): PunSprite? = images.getOrNull(frameChanger?.frame() ?: 0)

    fun dispose() = images.forEach { it.texture.dispose() }

    /** Steps through the frames at [fps] frames a second, from its making on. */
    inner class FpsFrameChanger(val fps: Float) {
        private val start = TimeUtils.millis()

        fun frame() = (TimeUtils.timeSinceMillis(start) * fps / 1000).toInt() % images.size
    }
}

/*
 * Draws one frame of an image collection over a plot, showing only the part inside the draw
 * limits. It maps that part back to the texture so the image is clipped rather than squeezed. The
 * image can come from a file or from a one-pixel texture of a plain colour.
 */
package modules.simpleUi

import com.badlogic.gdx.files.FileHandle
import com.badlogic.gdx.graphics.Pixmap
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.graphics.g2d.SpriteBatch
import modules.basic.Colour
import modules.simpleUi.images.ImageCollection
import modules.simpleUi.images.PunSprite
import modules.uiPlots.DrawData

/**
 * Shows its current image stretched over its plot, cut to the draw limits.
 */
class Displayer(val imageCollection: ImageCollection) : Building {
    constructor(file: FileHandle) : this(ImageCollection(mutableListOf(PunSprite(Texture(file)))))

    /** A plain block of [colour]. */
    constructor(colour: Colour) : this(ImageCollection(mutableListOf(block(colour))))

    fun recolour(colour: Colour) = imageCollection.images.forEach { it.tint = colour }

    override fun draw(batch: SpriteBatch, drawData: DrawData, alpha: Float) {
        val image = imageCollection.yieldImage() ?: return
        // For example, with target (0, 100, 0, 100) and limits (50, 200, 0, 100), only (50, 100,
        // 0, 100) is shown.
        val shown = drawData.targetPxRectangle.getIntersection(drawData.drawLimits)
        if (shown.width <= 0f || shown.height <= 0f) return
        image.rectangle = shown
        // Continuing the example, the rated part is (0.5, 1, 0, 1); under a full crop the uv
        // becomes the right half of the texture.
        image.uvRect = drawData.cropRectangle.getSubRectangle(drawData.targetPxRectangle.getRatedRectangle(shown))
        image.draw(batch, alpha)
    }

    override fun dispose() = imageCollection.dispose()

    private companion object {
        fun block(colour: Colour): PunSprite {
            val pixmap = Pixmap(1, 1, Pixmap.Format.RGBA8888).apply {
                setColor(colour.color)
                fill()
            }
            // The texture keeps its own copy of the pixels, so the pixmap can be freed at once.
            return PunSprite(Texture(pixmap)).also { pixmap.dispose() }
        }
    }
}

package modules.simpleUi.images

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.graphics.g2d.SpriteBatch
import com.dorrivel.modules.basic.geometry.Rectangle
import modules.basic.Colour

/**
 * An image on a texture: [rectangle] is where it goes in pixels, [uvRect] the part of the texture it
 * shows (0..1, y up), [tint] the colour it is multiplied with.
 */
class PunSprite(val texture: Texture) {
    var rectangle = Rectangle(0f, texture.width.toFloat(), 0f, texture.height.toFloat())
    var uvRect = Rectangle(0f, 1f, 0f, 1f)
    var tint = Colour.WHITE

    fun draw(batch: SpriteBatch, alpha: Float) {
        batch.setColor(tint.color.r, tint.color.g, tint.color.b, tint.color.a * alpha)
        batch.draw(texture, rectangle.x1, rectangle.y1, rectangle.width, rectangle.height,
            uvRect.x1, 1 - uvRect.y1, uvRect.x2, 1 - uvRect.y2)
        batch.color = Color.WHITE
    }
}

package modules.simpleUi.text

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.BitmapFont
import com.badlogic.gdx.graphics.g2d.GlyphLayout
import com.badlogic.gdx.graphics.g2d.SpriteBatch
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator
import com.badlogic.gdx.utils.Align
import com.dorrivel.modules.basic.geometry.Rectangle
import com.dorrivel.modules.resourceManager.ResourceManager
import modules.basic.Colour
import modules.simpleUi.Building
import modules.uiPlots.DrawData

/**
 * Text in the .ttf font at [fontPath], centred in its plot and wrapped to its width. Sizes are in
 * pun pixels: the text shrinks a pixel at a time from [fontSize] down to [minFontSize] until it
 * fits the plot.
 */
class TextBox(
    text: String,
    private val fontPath: String,
    private val fontSize: Int,
    private val minFontSize: Int = fontSize,
    private val colour: Colour,
) : Building {
    /** The text shown. */
    var text = text
        private set

    private var font: BitmapFont? = null
    private val layout = GlyphLayout()
    private var laidOut: Triple<String, Rectangle, Float>? = null

    fun setText(text: String) {
        this.text = text
        // a font is made with the glyphs of its text, so a new letter needs a new font
        if (font?.let { f -> text.all { f.data.getGlyph(it) != null } } == false) dispose()
    }

    override fun draw(batch: SpriteBatch, drawData: DrawData, alpha: Float) {
        val font = font ?: generateFont().also { font = it }
        val box = drawData.targetPxRectangle
        if (laidOut != Triple(text, box, alpha)) {
            val tint = Color(colour.color).also { it.a *= alpha }
            var size = fontSize
            while (true) {
                font.data.setScale(size.toFloat() / fontSize)
                layout.setText(font, text, tint, box.width, Align.center, true)
                if (layout.height <= box.height || size <= minFontSize) break
                size--
            }
            laidOut = Triple(text, box, alpha)
        }
        font.draw(batch, layout, box.x1, box.y1 + (box.height + layout.height) / 2)
    }

    override fun dispose() {
        font?.dispose()
        font = null
        laidOut = null
    }

    private fun generateFont(): BitmapFont {
        val generator = FreeTypeFontGenerator(ResourceManager.loadGdxAsset(fontPath))
        val parameter = FreeTypeFontGenerator.FreeTypeFontParameter().also {
            it.size = fontSize
            it.characters = (FreeTypeFontGenerator.DEFAULT_CHARS + text).toSet().joinToString("")
        }
        return generator.generateFont(parameter).also { generator.dispose() }
    }
}

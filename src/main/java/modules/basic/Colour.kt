package modules.basic

import com.badlogic.gdx.graphics.Color

/**
 * A colour of the engine, wrapping libGDX's Color.
 */
class Colour(val color: Color) {
    companion object {
        val GREEN = Colour(Color(Color.GREEN))
        val WHITE = Colour(Color(Color.WHITE))

        fun rgba(r: Float, g: Float, b: Float, a: Float = 1f) = Colour(Color(r, g, b, a))

        /** Six hex digits, "RRGGBB"; the colour is opaque. */
        fun byHex(hex: String) = Colour(Color.valueOf(hex))
    }
}

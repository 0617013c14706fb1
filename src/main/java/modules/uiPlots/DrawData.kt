package modules.uiPlots

import com.dorrivel.modules.basic.geometry.Rectangle

/**
 * What an element is drawn with: its plot in pixels, the pixels it may draw on (the parent's area)
 * and the part of its image to use (0..1); [inactive] tells a button that its plot takes no input.
 */
class DrawData(
    val targetPxRectangle: Rectangle,
    val drawLimits: Rectangle,
    val cropRectangle: Rectangle,
    val inactive: Boolean = false,
)

package modules.simpleUi

import com.badlogic.gdx.graphics.g2d.SpriteBatch
import com.dorrivel.modules.basic.geometry.Point
import com.dorrivel.modules.basic.geometry.Rectangle
import modules.uiPlots.DrawData

/**
 * A button: [backDisplayer] is its normal look and [frontDisplayer] its pressed one, each placed by
 * its rectangle relative to the plot (it may reach past it). A press and a release over it are a
 * click; an inactive button, or one in an inactive plot, shows its inactive look and takes no click.
 */
open class SetButton(
    val backDisplayer: Building,
    val frontDisplayer: Building = backDisplayer,
    val backRect: Rectangle = Rectangle(0f, 1f, 0f, 1f),
    val frontRect: Rectangle = backRect,
) : Building {
    private var hoverLook: Pair<Building, Rectangle>? = null
    private var inactiveLook: Pair<Building, Rectangle>? = null
    private var clicked: () -> Unit = {}
    private var hovered = false
    private var pressed = false
    private var disabled = false

    fun setHovering(displayer: Building, rect: Rectangle = backRect) {
        hoverLook = displayer to rect
    }

    fun setInactive(displayer: Building, rect: Rectangle = backRect) {
        inactiveLook = displayer to rect
    }

    fun setInactive(inactive: Boolean) {
        disabled = inactive
    }

    fun setClicked(action: () -> Unit) {
        clicked = action
    }

    override fun hoverFunction(hovering: Boolean, relativePoint: Point?) {
        hovered = hovering
        if (!hovering) pressed = false
    }

    override fun press(relativePoint: Point) {
        pressed = !disabled
    }

    override fun release(relativePoint: Point) {
        val click = pressed && !disabled
        pressed = false
        if (click) clicked()
    }

    override fun draw(batch: SpriteBatch, drawData: DrawData, alpha: Float) {
        val (look, rect) = when {
            disabled || drawData.inactive -> inactiveLook ?: (backDisplayer to backRect)
            pressed -> frontDisplayer to frontRect
            hovered -> hoverLook ?: (backDisplayer to backRect)
            else -> backDisplayer to backRect
        }
        look.draw(batch, DrawData(drawData.targetPxRectangle.getSubRectangle(rect), drawData.drawLimits, drawData.cropRectangle), alpha)
    }

    override fun dispose() {
        listOfNotNull(backDisplayer, frontDisplayer, hoverLook?.first, inactiveLook?.first).distinct().forEach { it.dispose() }
    }
}

package modules.uiPlots

import com.badlogic.gdx.graphics.g2d.SpriteBatch
import com.dorrivel.modules.basic.geometry.Origin
import com.dorrivel.modules.basic.geometry.Point
import com.dorrivel.modules.basic.geometry.Rectangle
import com.dorrivel.modules.uiPlots.Plot
import kotlin.math.abs

/**
 * A district: [area] (pun pixels) laid out in named plots, each drawn above the ones added before it.
 */
class PlotSplitting(val area: Rectangle) {
    val plots = mutableListOf<Plot>()

    /** Adds a plot over [rect], relative to the area and measured from [origin]. */
    fun addFullPlot(name: String, rect: Rectangle = Rectangle(0f, 1f, 0f, 1f), origin: Origin = Origin.BOTTOMLEFT) =
        Plot(name, area.getSubRectangle(origin.toBottomLeft(rect))).also { plots.add(it) }

    /**
     * Splits [relRect] into rows of the relative heights [relWs], counted from [origin], and columns
     * of the relative widths [relHs]. A negative weight is a gap of its absolute size that still gets
     * its cell. Cells come row by row and are named "<name>_r<row>_c<column>", counting from 1.
     */
    fun splitToPlots(
        name: String,
        relRect: Rectangle,
        relWs: List<Float>,
        relHs: List<Float> = listOf(1f),
        origin: Origin = Origin.BOTTOMLEFT,
    ): List<Plot> {
        val cells = mutableListOf<Plot>()
        spans(relWs).forEachIndexed { row, (top, bottom) ->
            spans(relHs).forEachIndexed { column, (left, right) ->
                cells += addFullPlot("${name}_r${row + 1}_c${column + 1}", relRect.getSubRectangle(Rectangle(left, right, top, bottom)), origin)
            }
        }
        return cells
    }

    fun findPlot(name: String) = plots.first { it.name == name }

    fun findPlots(name: String) = plots.filter { it.name == name }

    /** The topmost visible, active plot under [point]. */
    fun plotAt(point: Point) = plots.lastOrNull { it.visible && !it.inactive && point in it.rectangle }

    fun update() = plots.forEach { it.update() }

    fun draw(batch: SpriteBatch) = plots.forEach { it.draw(batch, area) }

    fun dispose() = plots.forEach { it.element?.dispose() }

    /** Where each weight's cell starts and ends, as shares of the sum of the weights' sizes. */
    private fun spans(weights: List<Float>): List<Pair<Float, Float>> {
        val total = weights.sumOf { abs(it).toDouble() }.toFloat()
        var start = 0f
        return weights.map { Pair(start / total, (start + abs(it)).also { end -> start = end } / total) }
    }
}

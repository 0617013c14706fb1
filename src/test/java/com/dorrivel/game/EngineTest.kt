/*
 * Checks the geometry and layout core and the input routing. Rectangle rating, placing,
 * intersecting, joining and the top-left flip are compared against worked numbers. Grid splitting
 * is checked for cell order, names and sizes, including negative gap weights. The input test runs
 * real pointer calls against two overlapping buttons to check which one gets each click.
 */
package com.dorrivel.game

import com.badlogic.gdx.Gdx
import com.dorrivel.game.Harness.click
import com.dorrivel.modules.basic.geometry.Origin
import com.dorrivel.modules.basic.geometry.Point
import com.dorrivel.modules.basic.geometry.Rectangle
import com.dorrivel.modules.scenes.LayerManager
import com.dorrivel.modules.scenes.Scene
import modules.basic.Colour
import modules.simpleUi.Displayer
import modules.simpleUi.SetButton
import modules.uiPlots.PlotSplitting
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test

class EngineTest {
    /**
     * Compares each bound within 1e-3, since the float maths does not land exactly.
     */
    private fun assertRect(expected: Rectangle, actual: Rectangle) =
        listOf(expected.x1 to actual.x1, expected.x2 to actual.x2, expected.y1 to actual.y1, expected.y2 to actual.y2)
            .forEach { (e, a) -> assertEquals(e, a, 1e-3f, "$expected vs $actual") }

    @Test
    fun `rectangles rate, place, intersect and join`() {
        // Both rectangles are centred on the origin, so the plot spans -159..159 and the image
        // -178..178.
        val plot = Rectangle(318f, 100f)
        val image = Rectangle(356f, 138f)
        // Rated x1 is (-178 + 159) / 318 = -19/318; the image reaches past the plot on every side,
        // so it rates outside 0..1.
        assertRect(Rectangle(-19 / 318f, 337 / 318f, -0.19f, 1.19f), plot.getRatedRectangle(image))
        assertRect(image, plot.getSubRectangle(plot.getRatedRectangle(image)))
        assertRect(Rectangle(0f, 10f, 20f, 30f), Rectangle(-5f, 10f, 20f, 40f).getIntersection(Rectangle(0f, 15f, 0f, 30f)))
        assertEquals(0f, Rectangle(0f, 1f, 0f, 1f).getIntersection(Rectangle(2f, 3f, 0f, 1f)).width)
        assertRect(Rectangle(-5f, 15f, 0f, 40f), Rectangle(-5f, 10f, 20f, 40f) + Rectangle(0f, 15f, 0f, 30f))
        // The top-left y range 0.748..0.841 flips to 0.159..0.252, which is 172..272 of 1080; the
        // x range gives 575..893 of 1920.
        val credits = Rectangle(0f, 1920f, 0f, 1080f).getSubRectangle(Origin.TOPLEFT.toBottomLeft(Rectangle(0.29947916f, 0.46510416f, 0.74814814f, 0.84074074f)))
        assertRect(Rectangle(575f, 893f, 172f, 272f), credits)
    }

    @Test
    fun `splitToPlots gives cells row by row, sized by weight, and findPlot finds them`() {
        val district = PlotSplitting(Rectangle(0f, 1920f, 0f, 1080f))
        // Rows weigh 36+51+36+51+36 = 210 and columns 32+80+32 = 144, giving 5 × 3 = 15 cells.
        val cells = district.splitToPlots("sound arrows", Rectangle(0.6510417f, 0.7260417f, 0.2074074f, 0.40185186f),
            listOf(36f, 51f, 36f, 51f, 36f), listOf(32f, 80f, 32f), origin = Origin.TOPLEFT)
        assertEquals(15, cells.size)
        // Indices 1, 7 and 13 are column 2 of rows 1, 3 and 5, because cells go row by row.
        assertEquals(listOf("sound arrows_r1_c2", "sound arrows_r3_c2", "sound arrows_r5_c2"), listOf(1, 7, 13).map { cells[it].name })
        // Column 2 spans 32/144..112/144 of the rect's width, giving 1282..1362. Row 1 spans
        // 0..36/210 from the top, giving 820..856 after the flip.
        assertRect(Rectangle(1282f, 1362f, 820f, 856f), cells[1].rectangle)
        assertSame(cells[13], district.findPlot("sound arrows_r5_c2"))
        // The weights sum to 4 in both directions, so the gaps still take a quarter each and keep
        // their cells.
        val grid = district.splitToPlots("grid", Rectangle(0f, 1f, 0f, 1f), listOf(1f, -1f, 2f), listOf(-1f, 3f))
        // Cell 1 is row 1, column 2: x 0.25..1 and y 0..0.25 of the area.
        assertRect(Rectangle(480f, 1920f, 0f, 270f), grid[1].rectangle)
        // Cell 4 is row 3, column 1: y 0.5..1 and x 0..0.25.
        assertRect(Rectangle(0f, 480f, 540f, 1080f), grid[4].rectangle)
        // findPlots gives an empty list for an unknown name, where findPlot would throw.
        assertTrue(district.findPlots("screen_choices").isEmpty())
    }

    @Test
    fun `a click reaches only the topmost visible, active plot, and an inactive button ignores it`() {
        Harness.start()
        val scene = Scene("input")
        LayerManager.scenes.clear()
        LayerManager.add(scene, true)
        val clicks = mutableListOf<String>()
        fun button(name: String) = SetButton(Displayer(Colour.WHITE)).also { it.setClicked { clicks += name } }
        val under = button("under")
        val over = button("over")
        scene.mainDistrict.addFullPlot("under").setElement(under)
        // This plot covers the left half and is added later, so it lies over "under" there.
        val overPlot = scene.mainDistrict.addFullPlot("over", Rectangle(0f, 0.5f, 0f, 1f))
        overPlot.setElement(over)
        click(100f, 100f)
        click(1500f, 100f)
        // An inactive plot is skipped by plotAt, so the click falls through to "under".
        overPlot.inactive = true
        click(100f, 100f)
        overPlot.inactive = false
        // A disabled button in an active plot still takes the hit, so nothing below it is clicked.
        over.setInactive(true)
        click(100f, 100f)
        under.setInactive(true)
        click(1500f, 100f)
        under.setInactive(false)
        over.setInactive(false)
        // Pressing on one button and releasing on another clicks neither: "under" was never
        // pressed, and the hover update clears "over"'s press.
        Gdx.input.inputProcessor.touchDown(100, 100, 0, 0)
        Gdx.input.inputProcessor.touchUp(1500, 100, 0, 0)
        // The recorded clicks are the first three: over, then under on the right, then under
        // through the inactive plot.
        assertEquals(listOf("over", "under", "under"), clicks)
        Gdx.input.inputProcessor.mouseMoved(100, 100)
        // Only the topmost plot under the pointer is marked as hovering.
        assertEquals(listOf(false, true), scene.mainDistrict.plots.map { it.hovering })
    }
}

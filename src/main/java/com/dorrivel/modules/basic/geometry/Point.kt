/*
 * A position with x and y, added component by component.
 */
package com.dorrivel.modules.basic.geometry

data class Point(val x: Float, val y: Float) {
    operator fun plus(p: Point) = Point(x + p.x, y + p.y)
}

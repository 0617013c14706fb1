package com.dorrivel.modules.basic.geometry

import kotlin.math.max
import kotlin.math.min

/**
 * An axis-aligned rectangle given by its bounds: both x bounds first, then both y bounds (y up).
 */
data class Rectangle(val x1: Float, val x2: Float, val y1: Float, val y2: Float) {
    constructor(width: Float, height: Float, centre: Point = Point(0f, 0f)) :
            this(centre.x - width / 2, centre.x + width / 2, centre.y - height / 2, centre.y + height / 2)

    val width get() = x2 - x1
    val height get() = y2 - y1
    val centre get() = Point((x1 + x2) / 2, (y1 + y2) / 2)

    /** [r] expressed in this rectangle's unit frame, where this rectangle spans 0..1 on both axes. */
    fun getRatedRectangle(r: Rectangle) =
        Rectangle((r.x1 - x1) / width, (r.x2 - x1) / width, (r.y1 - y1) / height, (r.y2 - y1) / height)

    /** The inverse of getRatedRectangle: [r], given in this rectangle's unit frame, in its own units. */
    fun getSubRectangle(r: Rectangle) =
        Rectangle(x1 + r.x1 * width, x1 + r.x2 * width, y1 + r.y1 * height, y1 + r.y2 * height)

    /** The part both share; where they do not meet, it has no width or no height. */
    fun getIntersection(r: Rectangle): Rectangle {
        val left = max(x1, r.x1)
        val bottom = max(y1, r.y1)
        return Rectangle(left, max(left, min(x2, r.x2)), bottom, max(bottom, min(y2, r.y2)))
    }

    /** The smallest rectangle holding both. */
    operator fun plus(r: Rectangle) = Rectangle(min(x1, r.x1), max(x2, r.x2), min(y1, r.y1), max(y2, r.y2))

    operator fun contains(p: Point) = p.x in x1..x2 && p.y in y1..y2
}

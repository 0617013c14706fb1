package com.dorrivel.modules.basic.geometry

/**
 * Where a relative rectangle's y values start: BOTTOMLEFT measures them up from the bottom of the
 * parent area (libGDX's y-up), TOPLEFT down from its top.
 */
enum class Origin {
    BOTTOMLEFT,
    TOPLEFT;

    /** [r], given from this origin, measured up from the bottom of a unit area. */
    fun toBottomLeft(r: Rectangle) = if (this == TOPLEFT) Rectangle(r.x1, r.x2, 1 - r.y2, 1 - r.y1) else r
}

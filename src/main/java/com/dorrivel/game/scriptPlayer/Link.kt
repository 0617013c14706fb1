/*
 * Serializable link record; when decoded without them, pid defaults to "-1" and broken to false.
 */
package com.dorrivel.game.scriptPlayer

import kotlinx.serialization.Serializable

@Serializable
class Link(
    val name: String,
    val link: String,
    val pid: String = "-1",
    val broken: Boolean = false
)

/*
 * Describes the JSON shape that a script is decoded into for playback.
 */
package com.dorrivel.game.scriptPlayer

import kotlinx.serialization.Serializable

/**
 * startnode must hold a one-based number, because the player subtracts one to index passages.
 */
@Serializable
class Script (
    val passages: List<Passage>,
    val name: String,
    val startnode: String
)

/*
 * Serializable snapshot of script playback: script name plus pid.
 */
package com.dorrivel.game

import kotlinx.serialization.Serializable

@Serializable
data class SaveFile (
    val scriptName: String,
    val pid: Int
)

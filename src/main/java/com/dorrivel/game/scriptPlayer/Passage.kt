/*
 * Serializable passage holding text, name, pid and a list of Link records; links and tags default
 * to empty lists when absent.
 */
package com.dorrivel.game.scriptPlayer

import kotlinx.serialization.Serializable

@Serializable
class Passage(
    val text: String,
    val links: List<Link> = emptyList(),
    val name: String,
    val pid: String,
    val tags: List<String> = emptyList()
)

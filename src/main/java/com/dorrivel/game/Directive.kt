/*
 * Immutable record of one scripted line: speaker, mood, text, background and Link choices.
 */
package com.dorrivel.game

import com.dorrivel.game.scriptPlayer.Link

data class Directive(val char: String, val charName: String, val mood: String, val line: String, val bg: String, val choices: List<Link>)

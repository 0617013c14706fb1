/*
 * Shared singleton state: app size, config, save manager, colours and flags.
 */
package com.dorrivel.game

import modules.basic.Colour

object GameReferences {
    const val appWidth = 1920
    const val appHeight = 1080

    val config = Config()
    val saveManager = SaveManager()
    var puzzleSeen = false
    /**
     * Recomputed on every read: "EN" gives "default", and any other code gives "TR".
     */
    val languageFolder: String
        get() = if (config.lang == "EN") "default" else "TR"

    object Colours {
        val first = Colour.GREEN
        val second = Colour.byHex("112233")
    }
}

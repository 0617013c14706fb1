/*
 * Mutable audio volume levels and a language code read by GameReferences.
 */
package com.dorrivel.game

class Config {
    var masterVol = 8
    var musicVol = 8
    var sfxVol = 8

    var lang = "EN"
}

package modules.application

/**
 * The design size in pun pixels: every relative rectangle, font size and pointer position refers
 * to it, whatever the window's size.
 */
object PuniversalValues {
    var punWidth = 1920
    var punHeight = 1080
}

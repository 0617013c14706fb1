/*
 * Desktop entry point that copies the game's size into PuniversalValues and the window
 * configuration, picks a window icon by operating system and starts the LWJGL application with
 * Main.
 */
package com.dorrivel.game.desktop

import com.badlogic.gdx.Files
import com.badlogic.gdx.backends.lwjgl.LwjglApplication
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration
import com.dorrivel.game.GameReferences
import com.dorrivel.game.Main
import modules.application.PuniversalValues

object DesktopLauncher {
    @JvmStatic
    fun main(arg: Array<String>) {
        val config = LwjglApplicationConfiguration()

        // These values are set before LwjglApplication is created on the last line, so Main starts
        // with them in place.
        PuniversalValues.punWidth = GameReferences.appWidth
        PuniversalValues.punHeight = GameReferences.appHeight

        config.width = GameReferences.appWidth
        config.height = GameReferences.appHeight
        config.title = "Not Escape Room"

        // Window icon depends on the host operating system
        val osName: String = System.getProperty("os.name")
        // The when has no else branch, so hosts other than Windows or Mac get no icon added.
        when {
            osName.contains("Win") -> config.addIcon("logo/Logo_Win32.png", Files.FileType.Internal)
            osName.contains("Mac") -> config.addIcon("logo/Logo_Mac128.png", Files.FileType.Internal)
        }
        LwjglApplication(Main(), config)
    }
}

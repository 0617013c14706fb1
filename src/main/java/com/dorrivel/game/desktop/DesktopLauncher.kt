package com.dorrivel.game.desktop

import com.badlogic.gdx.Files
import com.badlogic.gdx.backends.lwjgl.LwjglApplication
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration
import com.dorrivel.game.Main
import modules.application.PuniversalValues

object DesktopLauncher {
    @JvmStatic
    fun main(arg: Array<String>) {
        val config = LwjglApplicationConfiguration()

        // Kept equal to the window size set just below; change both together.
        PuniversalValues.punWidth = 1920
        PuniversalValues.punHeight = 1080

        config.width = 1920
        config.height = 1080
        config.title = "Not Escape Room"

        // Window icon depends on the host operating system
        val configPath: String = System.getProperty("os.name")
        // With no else branch, systems other than Windows or Mac get no window icon.
        when {
            configPath.contains("Win") -> config.addIcon("logo/Logo_Win32.png", Files.FileType.Internal)
            configPath.contains("Mac") -> config.addIcon("logo/Logo_Mac128.png", Files.FileType.Internal)
        }
        LwjglApplication(Main(), config)
    }
}

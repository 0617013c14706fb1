/*
 * Saves and restores ScriptPlayer's script name and pid as JSON SaveFiles under the local saves
 * directory, which construction creates if absent and lists.
 */
package com.dorrivel.game

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.files.FileHandle
import com.dorrivel.game.scriptPlayer.ScriptPlayer
import com.dorrivel.modules.resourceManager.ResourceManager
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class SaveManager {

    /**
     * Names of files found in the saves directory at construction.
     */
    val saves: MutableList<String> = mutableListOf()
    var saveDirectory: FileHandle = Gdx.files.local("saves")

    fun saveGame(name: String){
        val save = SaveFile (
            scriptName = ScriptPlayer.scriptFile,
            pid = ScriptPlayer.pid,
        )
        ResourceManager.saveTextFile("saves/${name}", Json.encodeToString(save), false)
    }

    fun loadGame(name: String){
        val file = ResourceManager.loadFile("saves/${name}")
        val save = Json.decodeFromString<SaveFile>(file.readText())
        // The script is loaded with the configured language before pid is applied.
        ScriptPlayer.loadScript(save.scriptName, GameReferences.config.lang)
        ScriptPlayer.pid = save.pid
    }

    init {
        if(!saveDirectory.exists()){
            Gdx.files.local("saves").mkdirs()
            saveDirectory = Gdx.files.local("saves")
        }
        // listFiles yields null when the path is not a directory, and then nothing is added.
        saveDirectory.file()?.listFiles()?.forEach { saves.add(it.name)  }
    }
}

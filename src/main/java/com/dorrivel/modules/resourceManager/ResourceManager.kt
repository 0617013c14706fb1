/*
 * Caches handles per path in a singleton: libGDX internal handles and java.io File objects sit in
 * separate maps, shown through Map-typed properties, while saves write straight to libGDX local
 * storage, bypassing both caches.
 */
package com.dorrivel.modules.resourceManager

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.files.FileHandle
import java.io.File
import java.io.InputStream

object ResourceManager {
    private val loadedFiles = mutableMapOf<String, File>()
    private val gdxloadedHandles = mutableMapOf<String, FileHandle>()

    val loaded: Map<String, File>
        get() = loadedFiles

    val gdxloaded: Map<String, FileHandle>
        get() = gdxloadedHandles

    /**
     * Repeat calls with an identical path string return the first handle created; lookup is by
     * exact string.
     */
    fun loadGdxAsset(path: String): FileHandle {
        return if (gdxloadedHandles.containsKey(path)) {
            gdxloadedHandles[path]!!
        } else {
            val handle = Gdx.files.internal(path)
            gdxloadedHandles[path] = handle
            handle
        }
    }

    fun disposeAsset(path: String) {
    }

    fun loadFile(path: String): File {
        return if (loadedFiles.containsKey(path)) {
            loadedFiles[path]!!
        } else {
            val file = File(path)
            loadedFiles[path] = file
            file
        }
    }

    fun saveTextFile(path: String, content: String, append: Boolean) {
        Gdx.files.local(path).writeString(content, append)
    }

    fun saveFile(path: String, content: Any, append: Boolean) {
        val handle = Gdx.files.local(path)
        // Content other than an InputStream makes this cast throw ClassCastException.
        handle.write(content as InputStream, append)
    }

    fun compressFile(file: File) {
    }

    fun decompressFile(file: File) {
    }
}

package com.dorrivel.game.scriptPlayer

import com.dorrivel.game.Directive
import com.dorrivel.modules.resourceManager.ResourceManager
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

object ScriptPlayer {
    lateinit var script: Script // the entire script file
    var scriptFile: String = "" // holds the name of the script file
    var bg: String = "" // holds the path of the current background image
    var pid: Int = -1 // a counter used to keep track of file line. this is the Passage ID (pid)
    // character tags have been hard-coded. if more are necessary these lists have to be updated.
    var charList = listOf("smart", "drunk", "enthusiast", "AI", "superAI")
    var charNames = listOf("Cassedee", "Shula", "Desta", "AI", "Boss")
    var moodList = listOf("normal", "happy", "angry", "sad", "frustrated")
    var endScene = false // true when an End-Scene tag is reached
    var history: MutableList<Pair<Int, Directive>> = mutableListOf() // hold the previous lines (for backwards navigation)

    // takes in a filename and loads the corresponding JSON file from the resource section
    fun loadScript(name: String, lang: String) {
        scriptFile = name
        val filepath = "$lang/$name"
        val json = ResourceManager.loadGdxAsset(filepath).readString("UTF-8") // read file into a String
        val jsonParser = Json{ignoreUnknownKeys = true }
        script = jsonParser.decodeFromString<Script>(json) // parse the JSON string into a Script object
        // Passage numbers are 1-based and the list is 0-based, so startnode "1" gives pid 0; a
        // non-numeric startnode throws NumberFormatException.
        pid = script.startnode.toInt() - 1 // set the starting passage id
        endScene = false // reinitialize the scene-end bool variable to false
        history.clear() // the lines of the previous script are not stepped back into
    }

    // returns a Directive (character, name, mood, background, text, links) for the start passage
    fun firstLine(): Directive {
        val tags = processTags()
        val directive = Directive(char = tags[0], charName = tags[1], mood =  tags[2], line = script.passages[pid].text.split("\n")[0], bg = tags[3], choices = script.passages[pid].links)
        history.add(Pair(pid,directive))
        return directive
    }

    fun currentLine(): Directive {
        val tags = processTags()
        // Only the first line of the passage text is used.
        return Directive(char = tags[0], charName = tags[1], mood =  tags[2], line = script.passages[pid].text.split("\n")[0], bg = tags[3], choices = script.passages[pid].links)
    }

    fun previousLine(): Directive {
        // steps back through the history and restores the previous pid; without an earlier entry the current line is returned
        val directive: Directive = if (history.size > 1) {
            history.removeLast()
            pid = history.last().first
            history.last().second
        } else
            currentLine()
        return directive
    }

    // advances to the passage behind the chosen link; a passage with a single link ignores the choice
    fun nextLine(choice: Int): Directive {
        // Link pids are 1-based too, so a link to "5" selects passages[4]. A passage with no links
        // throws here.
        val nextPID = if (script.passages[pid].links.size < 2) script.passages[pid].links[0].pid.toInt() - 1 else script.passages[pid].links[choice].pid.toInt() - 1
        pid = nextPID
        val tags = processTags()
        val directive = Directive(char = tags[0], charName = tags[1], mood =  tags[2], line = script.passages[pid].text.split("\n")[0], bg = tags[3], choices = script.passages[pid].links)
        history.add(Pair(pid, directive))
        return directive
    }

    /**
     * Returns [character, characterName, mood, background] in this fixed order, because callers
     * read the fields by index 0 to 3.
     */
    private fun processTags(): List<String> {
        val tagList = mutableListOf<String>()
        tagList.addAll(script.passages[pid].tags)
        var character = ""
        var characterName = ""
        var mood = ""
        if (tagList.contains("End-Scene")) {
            // endScene stays true until the next loadScript; stepping back with previousLine does
            // not clear it.
            endScene = true
            tagList.remove("End-Scene")
        }
        for (c in charList){
            if (tagList.contains(c)) {
                character = c
                // charNames is matched to charList by index, so both lists must keep the same
                // order and length. If several character tags are present, the last match in
                // charList wins.
                characterName = charNames[charList.indexOf(c)]
                tagList.remove(c)
            }
        }
        for (m in moodList) {
            if (tagList.contains(m)) {
                mood = m
                tagList.remove(m)
            }
        }
        if (tagList.contains("omni")) {
            tagList.remove("omni")
            tagList.add("superAI")
        }
        // Without a leftover tag, bg keeps the previous passage's background.
        if (tagList.size > 0) {
            bg = tagList[0]
            bg = "environment/BG_$bg.png"
        }
        return listOf(character, characterName, mood, bg)
    }



    fun endOfScript(): Boolean {
        return endScene // true once a passage with an End-Scene tag has been processed
    }
}

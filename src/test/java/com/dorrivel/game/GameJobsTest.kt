/*
 * Plays the game end to end through its scenes, from the startup screen to the end screen and
 * credits. The tests drive scenes with the imported Harness helpers and the raw input processor.
 * They check the resulting top scene, ScriptPlayer's script and line, the texts shown, and the
 * state of MusicPlayer and SfxPlayer. Several tests rebuild the menu or push scenes straight onto
 * LayerManager to start from a known point. Script texts are compared with the script's own
 * passages rather than fixed strings, where the test can reach them.
 */
package com.dorrivel.game

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Input
import com.badlogic.gdx.graphics.glutils.FileTextureData
import com.dorrivel.game.Harness.click
import com.dorrivel.game.Harness.frame
import com.dorrivel.game.Harness.key
import com.dorrivel.game.Harness.menu
import com.dorrivel.game.Harness.start
import com.dorrivel.game.Harness.text
import com.dorrivel.game.Harness.top
import com.dorrivel.game.scriptPlayer.Script
import com.dorrivel.game.scriptPlayer.ScriptPlayer
import com.dorrivel.modules.audio.MusicPlayer
import com.dorrivel.modules.audio.SfxPlayer
import com.dorrivel.modules.scenes.LayerManager
import modules.simpleUi.Displayer
import kotlinx.serialization.json.Json
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import java.io.File

class GameJobsTest {
    /**
     * Each click on the full-screen button moves the story one line on; the tests count lines by
     * these clicks.
     */
    private fun advance(clicks: Int) = repeat(clicks) { click("screenButton") }

    /** Plays the story, taking [option] at every choice, until another scene is on top. */
    private fun walk(option: String): List<String> {
        val scripts = mutableListOf<String>()
        while (top is GameUI) {
            // While the options are up the screen button does not advance, so the given option is
            // taken instead.
            click(if (top.mainDistrict.findPlot("option 1").visible) option else "screenButton")
            // Only changes of script are recorded, so a script spanning many lines is listed once.
            if (scripts.lastOrNull() != ScriptPlayer.script.name) scripts += ScriptPlayer.script.name
            // Fails once ten script changes are recorded, so a story that keeps switching scripts
            // cannot loop forever.
            assertTrue(scripts.size < 10)
        }
        return scripts
    }

    @Test
    fun `the game starts on the startup screen and a click shows the main menu`() {
        start()
        assertTrue(top is StartupScreen)
        click("screenButton")
        assertTrue(top is MainMenuScene)
        // The startup screen's queued removal has taken effect, leaving the menu alone.
        assertEquals(1, LayerManager.scenes.size)
    }

    @Test
    fun `new game opens the first line while the menu ball runs its path`() {
        menu()
        val ball = top.mainDistrict.findPlot("ball").element as MovingBall
        // Twenty frames let the ball move, so its trail and counter must have grown.
        repeat(20) { frame() }
        assertTrue(ball.trail.size > 10 && ball.n > 0)
        click("main_r3_c1")
        assertTrue(top is GameUI)
        assertEquals("Escape_Room_1_till_FirstPuzzle.txt" to 0, ScriptPlayer.scriptFile to ScriptPlayer.pid)
        assertEquals(ScriptPlayer.script.passages[0].text, text("story text"))
        assertEquals("WorkingClassRobot.mp3", MusicPlayer.file.name())
    }

    @Test
    fun `a click advances the story and the panel follows the tags`() {
        menu()
        click("main_r3_c1")
        advance(1)
        assertEquals("Shula" to ScriptPlayer.script.passages[1].text, text("name text") to text("story text"))
        assertNotNull(top.mainDistrict.findPlot("character").element)
        // Four more lines reach a line whose text is shown in the AI panel, which also clears the
        // character.
        advance(4)
        assertTrue(top.mainDistrict.findPlot("story text for AI").visible)
        assertFalse(top.mainDistrict.findPlot("story text").visible)
        assertNull(top.mainDistrict.findPlot("character").element)
        advance(1)
        click("option 1")
        advance(11)
        // After the first option and eleven more lines, the speaker and background follow the
        // script's tags.
        assertEquals("Boss" to "environment/BG_superAI.png", text("name text") to ScriptPlayer.bg)
        val red = top.mainDistrict.findPlot("character_fullscreen").element as Displayer
        advance(1)
        val blue = top.mainDistrict.findPlot("character_fullscreen").element as Displayer
        // The next line puts in a new fullscreen displayer, animated over three frames.
        assertNotSame(red, blue)
        assertEquals(3, blue.imageCollection.images.size)
        assertNotNull(blue.imageCollection.frameChanger)
        advance(2)
        assertNull(top.mainDistrict.findPlot("character_fullscreen").element)
        assertEquals("environment/BG_hall.png", ScriptPlayer.bg)
        // A scene pushed straight onto LayerManager opens its own script on its first line.
        LayerManager.add(GameUI("Test_Choices.txt"), true)
        assertEquals("Which way?" to "Cassedee", text("story text") to text("name text"))
    }

    @Test
    fun `each option follows its own link, and the screen waits for one`() {
        for ((option, pid) in listOf("option 1" to 7, "option 2" to 8)) {
            menu()
            click("main_r3_c1")
            // Six lines reach the choice, where the screen button is made inactive.
            advance(6)
            assertTrue(top.mainDistrict.findPlot("screenButton").inactive)
            advance(1)
            assertEquals(6, ScriptPlayer.pid)
            val centre = top.mainDistrict.findPlot(option).rectangle.centre
            // Passes the option's centre as screen coordinates, flipping y against the 1080-high
            // pun space.
            Gdx.input.inputProcessor.mouseMoved(centre.x.toInt(), (1080 - centre.y).toInt())
            frame()
            // Hovering an option shows its left arrow plot.
            assertTrue(top.mainDistrict.findPlot(option.replace(" ", "_") + "_arrow_left").visible)
            click(option)
            assertEquals(pid, ScriptPlayer.pid)
            assertFalse(top.mainDistrict.findPlot("option 1").visible)
        }
        LayerManager.add(GameUI("Test_Choices.txt"), true)
        click("option 1")
        // Clicking these options leaves the question shown and the options waiting.
        click("option 2")
        assertEquals("Which way?", text("story text"))
        assertTrue(top.mainDistrict.findPlot("option 1").visible && top.mainDistrict.findPlot("screenButton").inactive)
    }

    @Test
    fun `a new game runs the script chain to the end screen, in EN and TR`() {
        // The two languages take different options, which visit the two puzzle scripts in opposite
        // orders.
        for ((lang, option, puzzles) in listOf(
            Triple("EN", "option 1", listOf("Escape_Room_2", "Escape_Room_3")),
            Triple("TR", "option 2", listOf("Escape_Room_3", "Escape_Room_2")),
        )) {
            menu(lang)
            click("main_r3_c1")
            assertEquals(listOf("Escape Room") + puzzles + listOf("Escape_Room_4", "Escape_Room_4_1"), walk(option))
            assertTrue(top is PuzzleScene)
            // Nine picks from the first pick cell fill the puzzle before it is done.
            repeat(9) { click("pickGrid_r1_c1") }
            val score = (top as PuzzleScene).finalScore
            click("done button")
            val scoreLines = Json.decodeFromString<Script>(File("src/main/resources/$lang/Escape_Room_4_2_PuzzleScore.txt").readText())
            // The line shown is picked by score: below 2 gives passage 1, above 3 passage 2, else
            // passage 0; a score of 3 gives passage 0.
            assertEquals(scoreLines.passages[if (score < 2) 1 else if (score > 3) 2 else 0].text, text("story text"))
            assertEquals(listOf("Escape_Room_5"), walk(option))
            assertTrue(top is EndScene)
            // After the last script the line index is -1.
            assertEquals(-1, ScriptPlayer.pid)
        }
    }

    @Test
    fun `the puzzle locks at nine picks, resets, and reports the bad cars picked`() {
        start()
        var reported = -1
        LayerManager.add(PuzzleScene({ reported = it }), true)
        val puzzle = top as PuzzleScene
        click("pickGrid_r1_c1")
        // Clicking the picked car in the main grid returns it, so the counts go back to 0 and 12.
        click("mainGrid_r1_c1")
        assertEquals(0 to 12, puzzle.pickedList.size to puzzle.unpickedList.size)
        repeat(10) { click("pickGrid_r1_c1") }
        // Ten pick clicks stop at nine picked, with three left.
        assertEquals(9 to 3, puzzle.pickedList.size to puzzle.unpickedList.size)
        click("reset button")
        assertEquals(0 to 12, puzzle.pickedList.size to puzzle.unpickedList.size)
        click("done button")
        // Done with nothing picked reports nothing, leaving -1.
        assertEquals(-1, reported)
        repeat(9) { click("pickGrid_r1_c1") }
        val badCars = puzzle.pickedList.count { it.carScore == 1 }
        click("done button")
        // The report counts the picked cars with score 1, and the puzzle then leaves the scene
        // list.
        assertEquals(badCars, reported)
        assertFalse(puzzle in LayerManager.scenes)
    }

    @Test
    fun `the end screen leads to credits, credits to the menu, and the brick to credits`() {
        start()
        LayerManager.scenes.clear()
        LayerManager.add(EndScene(), true)
        click("screenButton")
        assertTrue(top is Credits)
        click("main menu")
        assertTrue(top is MainMenuScene)
        click("finalbutton")
        assertTrue(top is Credits)
        // Reaching credits again from the menu still leaves only one scene.
        assertEquals(1, LayerManager.scenes.size)
        GameReferences.config.lang = "TR"
        click("main menu")
        click("finalbutton")
        val credits = (top.mainDistrict.findPlot("credits").element as Displayer).imageCollection.images[0].texture
        // After switching to TR, the credits texture is loaded from the TR folder.
        assertEquals("GUI/TR/Credits.png", (credits.textureData as FileTextureData).fileHandle.path())
    }

    @Test
    fun `the settings arrows set master, music and effects volumes within 0 to 10`() {
        menu()
        click("main_r5_c1")
        click("sound arrows_r1_c3")
        // One click on the first row's right arrow moves both players' volumes to 0.72.
        assertEquals(0.72f, MusicPlayer.volume, 1e-5f)
        assertEquals(0.72f, SfxPlayer.volume, 1e-5f)
        repeat(2) { click("sound arrows_r1_c3") }
        repeat(9) { click("sound arrows_r3_c1") }
        click("sound arrows_r5_c3")
        // Two more ups and nine downs stop at the bounds 10 and 0, and the effects' right arrow
        // brings them to 9.
        assertEquals(listOf(10, 0, 9), GameReferences.config.run { listOf(masterVol, musicVol, sfxVol) })
        assertEquals("10", text("sound arrows_r1_c2"))
        // A music level of 0 mutes the music, and the effects volume follows 9 as 0.9.
        assertEquals(0f, MusicPlayer.volume)
        assertEquals(0.9f, SfxPlayer.volume, 1e-5f)
        MusicPlayer.open("Music/Reconsider.mp3")
        // A newly opened track starts at the volume last set, here 0.
        assertEquals(0f, MusicPlayer.bgm.volume)
    }

    @Test
    fun `the language button rebuilds settings in TR and later scripts load in TR`() {
        menu()
        click("main_r5_c1")
        click("language")
        assertTrue(top is SettingsScene)
        // The language button keeps settings on top but rebuilt, with TR as the language folder.
        assertEquals("TR", GameReferences.languageFolder)
        click("main menu")
        click("main_r3_c1")
        // The first story line is then read from the TR script.
        assertEquals("Neredeyiz? Kapı açılmıyor.", text("story text"))
    }

    @Test
    fun `settings opens from F1 and the nut, and resume returns to the same line`() {
        menu()
        click("main_r5_c1")
        key(Input.Keys.ESCAPE)
        // Escape and then resume, after opening settings from the menu, leave settings on top.
        click("resume")
        assertTrue(top is SettingsScene)
        click("main menu")
        click("main_r3_c1")
        advance(3)
        key(131)
        assertTrue(top is SettingsScene)
        key(Input.Keys.ESCAPE)
        assertTrue(top is GameUI)
        // Escape returns to the story at the same line and text.
        assertEquals(3 to ScriptPlayer.script.passages[3].text, ScriptPlayer.pid to text("story text"))
        click("settings")
        // Opening settings from the story keeps the line index.
        assertEquals(3, ScriptPlayer.pid)
        click("resume")
        assertEquals(ScriptPlayer.script.passages[3].text, text("story text"))
        advance(3)
        key(131)
        // Three lines later the same key leaves the story on top.
        assertTrue(top is GameUI)
    }

    @Test
    fun `main menu resume returns to the story, and is inactive before and after one`() {
        menu()
        click("main_r1_c1")
        // Resume does nothing before a game has started.
        assertTrue(top is MainMenuScene)
        click("main_r3_c1")
        advance(2)
        click("settings")
        click("main menu")
        click("main_r1_c1")
        assertTrue(top is GameUI)
        assertEquals(2 to ScriptPlayer.script.passages[2].text, ScriptPlayer.pid to text("story text"))
        LayerManager.scenes.clear()
        LayerManager.add(GameUI("Escape_Room_5.txt", 3), true)
        advance(1)
        click("screenButton")
        click("main menu")
        click("main_r1_c1")
        // Once the last script is played through, resume stays on the menu.
        assertTrue(top is MainMenuScene)
    }

    @Test
    fun `quit closes the game`() {
        menu()
        click("main_r7_c1")
        // Polls for up to 100 × 20 ms, since the exit may be seen later.
        repeat(100) { if (!Harness.exited) Thread.sleep(20) }
        assertTrue(Harness.exited)
    }

    @Test
    fun `menu music carries on through settings, the story switches tracks and buttons play effects`() {
        menu()
        val menuMusic = MusicPlayer.bgm
        assertTrue(menuMusic.isLooping)
        click("main_r5_c1")
        click("sound arrows_r1_c1")
        click("main menu")
        // The settings round trip keeps the same Music object and file.
        assertSame(menuMusic, MusicPlayer.bgm)
        assertEquals("ImpossibleFuture.mp3", MusicPlayer.file.name())
        assertTrue(Harness.sfxPlayed.containsAll(listOf("confirmation.ogg", "click.ogg")))
        LayerManager.add(GameUI("Escape_Room_3_wordPlayPuzzle.txt"), true)
        // The new story scene switches to its own track.
        assertEquals("WorkingClassRobot.mp3", MusicPlayer.file.name())
        advance(1)
        assertEquals("Reconsider.mp3", MusicPlayer.file.name())
        // The line's track plays at half the set music volume and loops.
        assertEquals(MusicPlayer.volume / 2, MusicPlayer.bgm.volume, 1e-5f)
        assertTrue(MusicPlayer.bgm.isLooping)
    }

    @Test
    fun `a saved game loads back its script file and line`() {
        menu()
        click("main_r3_c1")
        advance(3)
        GameReferences.saveManager.saveGame("slot")
        advance(2)
        LayerManager.add(GameUI("Escape_Room_5.txt"), true)
        GameReferences.saveManager.loadGame("slot")
        // Deleting the file is part of the check that the save was written there.
        assertTrue(File("saves/slot").delete())
        assertEquals("Escape_Room_1_till_FirstPuzzle.txt" to 3, ScriptPlayer.scriptFile to ScriptPlayer.pid)
        assertEquals(ScriptPlayer.script.passages[3].text, ScriptPlayer.currentLine().line)
    }

    @Test
    fun `previousLine steps back through the lines shown`() {
        menu()
        click("main_r3_c1")
        advance(3)
        assertEquals(ScriptPlayer.script.passages[2].text, ScriptPlayer.previousLine().line)
        assertEquals(ScriptPlayer.script.passages[1].text, ScriptPlayer.previousLine().line)
        // Stepping back moves the line index back with it.
        assertEquals(1, ScriptPlayer.pid)
        LayerManager.add(GameUI("Test_Choices.txt"), true)
        assertEquals("Which way?", ScriptPlayer.previousLine().line)
        click("option 1")
        // On the choices script, taking an option leaves "Which way?" as the previous line, at
        // index 1.
        assertEquals("Which way?" to 1, ScriptPlayer.previousLine().line to ScriptPlayer.pid)
    }

    @Test
    fun `the testing scene leads to the puzzle, the end screen and the main menu`() {
        for ((button, scene) in listOf("finalbutton" to PuzzleScene::class, "end" to EndScene::class, "main menu" to MainMenuScene::class)) {
            start()
            LayerManager.scenes.clear()
            LayerManager.add(Testing(), true)
            click(button)
            // Each button leaves exactly one scene, of the expected class.
            assertEquals(listOf(scene), LayerManager.scenes.map { it::class })
        }
    }
}

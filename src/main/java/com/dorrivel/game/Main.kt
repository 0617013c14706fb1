/*
 * Application adapter: after base setup it installs a BasicListener as the input processor and
 * opens StartupScreen as the first scene.
 */
package com.dorrivel.game

import com.badlogic.gdx.Gdx
import com.dorrivel.modules.inputProcessor.BasicListener
import com.dorrivel.modules.scenes.LayerManager
import modules.application.PungineAdapter

class Main : PungineAdapter() {
    override fun create() {
        super.create()
        Gdx.input.inputProcessor = BasicListener()
        LayerManager.add(StartupScreen(), true)
    }
}

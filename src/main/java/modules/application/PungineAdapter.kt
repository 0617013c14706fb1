package modules.application

import com.badlogic.gdx.ApplicationAdapter
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.g2d.SpriteBatch
import com.badlogic.gdx.utils.ScreenUtils
import com.badlogic.gdx.utils.viewport.StretchViewport
import com.dorrivel.modules.scenes.LayerManager

/**
 * The game loop: each frame updates the scenes, applies the queued scene changes, then draws the
 * scenes bottom to top over the pun space, stretched onto the window.
 */
open class PungineAdapter : ApplicationAdapter() {
    lateinit var batch: SpriteBatch
    lateinit var viewport: StretchViewport

    override fun create() {
        batch = SpriteBatch()
        viewport = StretchViewport(PuniversalValues.punWidth.toFloat(), PuniversalValues.punHeight.toFloat())
        viewport.update(Gdx.graphics.width, Gdx.graphics.height, true)
    }

    override fun render() {
        ScreenUtils.clear(0f, 0f, 0f, 1f)
        LayerManager.update()
        viewport.apply()
        batch.projectionMatrix = viewport.camera.combined
        batch.begin()
        LayerManager.draw(batch)
        batch.end()
    }

    override fun resize(width: Int, height: Int) {
        viewport.update(width, height, true)
    }

    override fun dispose() {
        batch.dispose()
    }
}

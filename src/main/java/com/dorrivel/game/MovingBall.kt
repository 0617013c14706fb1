/*
 * Animates a ball along a fixed path of waypoints and draws it with a fading trail behind it.
 * Positions are fractions of the drawing area, written as pixels over a 1920 by 1080 layout.
 * `update` advances the ball toward `pointsList[n]` and appends to `trail`, and `draw` then reads
 * `trail` and `ballPoint` to render segments and the ball. After the last waypoint the ball slides
 * right and restarts at the left edge.
 */
package com.dorrivel.game

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.g2d.SpriteBatch
import com.dorrivel.modules.basic.geometry.Point
import com.dorrivel.modules.basic.geometry.Rectangle
import modules.basic.Colour
import modules.simpleUi.Building
import modules.simpleUi.Displayer
import modules.simpleUi.images.PunSprite
import modules.uiPlots.DrawData
import kotlin.math.abs
import kotlin.math.pow

class MovingBall : Building {


    val ball = Displayer(Gdx.files.internal("GUI/ball_options/9ADCFF.png"))
    val trailImage = Displayer(Colour.byHex("9ADCFF"))
    val ballSide = 30f
    /**
     * Waypoints visited in order; `n` indexes the next target.
     */
    val pointsList = listOf<Point>(
        Point(265 /1920f, 270/1080f),
        Point(265 /1920f, 325/1080f),
        Point(360 /1920f, 325/1080f),
        Point(360 /1920f, 385/1080f),
        Point(865 /1920f, 385/1080f),
        Point(865 /1920f, 435/1080f),
        Point(950 /1920f, 435/1080f),
        Point(950 /1920f, 495/1080f),
        Point(1145 /1920f, 495/1080f),
        Point(1145 /1920f, 440/1080f),
        Point(1265 /1920f, 440/1080f),
        Point(1265 /1920f, 385/1080f),
        Point(1765 /1920f, 385/1080f),
        Point(1765 /1920f, 330/1080f)
    )

    /**
     * Equals `pointsList.size` once every waypoint has been reached.
     */
    var n = 0

    /**
     * Distance per second in area fractions; at 0.2 the full width takes 5 seconds.
     */
    var ballSpeed = 0.2f
    var ballPoint = Point(0f,270/1080f)
    var trail : MutableList<Point> = mutableListOf()
    val tailSize = 100

    override fun update() {


        // Past the last waypoint the ball moves straight right, and once x exceeds 1 it resets to
        // the start with `n` back to 0.
        if (n == pointsList.size) {
            ballPoint = ballPoint + Point(ballSpeed*Gdx.graphics.deltaTime,0f)
            if (ballPoint.x > 1) {
                ballPoint = Point(0f,270/1080f)
                n = 0
            }
        } else {
            val dx = pointsList[n].x - ballPoint.x
            val dy = pointsList[n].y - ballPoint.y
            val dist = (dx * dx + dy * dy).pow(0.5f)
            // The step is `ballSpeed` times the frame time, so 0.2 at 0.016 s gives 0.0032. A
            // farther target is approached along the unit direction, and a nearer one is snapped
            // to so the ball never overshoots a corner.
            if (dist > ballSpeed*(Gdx.graphics.deltaTime)) {
                ballPoint = ballPoint + Point(dx/dist*(ballSpeed*(Gdx.graphics.deltaTime)),dy/dist*(ballSpeed*(Gdx.graphics.deltaTime)))
            } else {
                ballPoint = pointsList[n]
                n++
                trail.add(ballPoint.copy())
                if (trail.size > tailSize) {
                    trail.removeAt(0)
                }
            }
        }

        trail.add(ballPoint.copy())
        if (trail.size > tailSize) {
            trail.removeAt(0)
        }



    }

    override fun hoverFunction(hovering: Boolean, relativePoint: Point?) {
    }

    override fun updatePunRectangle(r: Rectangle) {
        super.updatePunRectangle(r)
    }

    override fun draw(batch: SpriteBatch, drawData: DrawData, alpha: Float) {

        var image: PunSprite? = null




        // Each consecutive pair of trail points is one segment; fewer than two points draws
        // nothing.
        for (i in 0..trail.size-2) {
            image = trailImage.imageCollection.yieldImage()
            if (image != null) {
                // segments get thicker towards the ball, on the axis they are not moving along
                val xdiff = if (abs(trail[i].x - trail[i + 1].x) == 0f) {i/(trail.size.toFloat())*ballSide*0.3f} else {0f}
                val ydiff = if (abs(trail[i].y - trail[i + 1].y) == 0f) {i/(trail.size.toFloat())*ballSide*0.3f} else {0f}
                val r1 = Rectangle(xdiff / 1920f, ydiff / 1080f, trail[i])
                val r2 = Rectangle(xdiff / 1920f, ydiff / 1080f, trail[i + 1])
                val r = r1 + r2
                // The jump from the right edge back to x = 0 makes a combined rectangle far wider
                // than half the area, which this test leaves undrawn.
                if (r.width < 0.5f) {
                    image.rectangle = drawData.targetPxRectangle.getIntersection(drawData.drawLimits)
                        .getSubRectangle(r)
                    image.uvRect = drawData.cropRectangle
                        .getSubRectangle(drawData.targetPxRectangle.getRatedRectangle(drawData.targetPxRectangle.getIntersection(drawData.drawLimits)))
                    // Opacity rises with the index, from 0 at the oldest entry toward 1 near the
                    // ball.
                    image.draw(batch, i.toFloat() / tailSize)

                }
            }

        }

        image = ball.imageCollection.yieldImage()
        if (image != null) {
            val pxRect =
                drawData.targetPxRectangle.getIntersection(drawData.drawLimits)
                    .getSubRectangle(Rectangle(ballSide/1920f, ballSide/1080f, ballPoint))

            // A square of the shorter side, centred on the pixel rectangle, keeps the ball round
            // whatever the area's aspect ratio.
            image.rectangle = Rectangle(pxRect.height.coerceAtMost(pxRect.width), pxRect.height.coerceAtMost(pxRect.width),pxRect.centre)
            image.uvRect = drawData.cropRectangle
                .getSubRectangle(drawData.targetPxRectangle.getRatedRectangle(drawData.targetPxRectangle.getIntersection(drawData.drawLimits)))
            image.draw(batch, alpha)
        }
    }
}

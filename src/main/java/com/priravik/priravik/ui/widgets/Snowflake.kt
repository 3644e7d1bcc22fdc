/*
 * Puts one snowflake image into a container at a random position, size, rotation and alpha, then
 * moves it down and to the right on each call to move, wrapping it around the given screen bounds.
 * The caller drives move repeatedly and calls remove to detach the image.
 */
package com.priravik.priravik.ui.widgets

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import com.priravik.base.R
import java.util.Random

class Snowflake(context: Context,
                private val screenWidth: Float,
                private val screenHeight: Float,
                private val container: ViewGroup) {

    private val drawables = intArrayOf(
            R.drawable.ic_snowflake_2,
            R.drawable.ic_snowflake_1
    )

    private var image: ImageView = ImageView(context)
    private var scale: Float = 0.7f
    private val verticalSpeed = 6
    private val horizontalSpeed = 4
    /**
     * Falls in [-0.3, 0.3); move adds five times this, so up to 1.5 degrees per call.
     */
    private val spin: Float = Random().nextFloat() * 0.6f - 0.3f

    init {
        // Falls in [0.5, 1.0); a larger scale gives a smaller, fainter and slower flake, for
        // example alpha 0.65 at 0.5 and 0.3 at 1.0.
        this.scale = Random().nextFloat() * 0.5f + 0.5f
        image.setImageResource(drawables[Random().nextInt(2)])
        container.addView(image)
        // addView must come first so layoutParams is not null. Width and height are drawn
        // separately, e.g. screenHeight 2000, random 0.5, scale 0.5 gives 20 px.
        image.layoutParams.height = (screenHeight * 0.01 * (Random().nextFloat()) / scale).toInt()
        image.layoutParams.width = (screenHeight * 0.01 * (Random().nextFloat()) / scale).toInt()

        image.alpha = (1 - scale * 0.7).toFloat()

        image.translationX = Random().nextFloat() * screenWidth
        image.translationY = Random().nextFloat() * screenHeight

        image.rotation = Random().nextFloat() * 360
    }

    fun remove() {
        container.removeView(image)
    }

    fun move() {
        // At scale 0.5 the flake moves 3.9 px down and 2.6 px right per call.
        image.translationY += verticalSpeed * (1 - scale * 0.7).toFloat()
        image.translationX += horizontalSpeed * (1 - scale * 0.7).toFloat()

        if (image.translationY > screenHeight) {
            image.translationY -= screenHeight
        }

        if (image.translationX > screenWidth) {
            image.translationX -= screenWidth
        }

        image.rotation += spin * 5
    }
}

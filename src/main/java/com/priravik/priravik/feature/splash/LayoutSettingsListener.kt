/*
 * Runs the custom splash transition once the root view has been laid out, so measured sizes are
 * real. It picks one of two animations from the settings' animation type. Each animation sets
 * isAdShown while it runs and ends in a runnable that clears the flag and reveals the custom
 * content.
 */
package com.priravik.priravik.feature.splash

import android.graphics.Bitmap
import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.ui2.dpToPx
import com.priravik.priravik.struct.CustomSplashSettings
import animation.MarkerShowInterpolator

internal class LayoutSettingsListener constructor(private val pair: Pair<Bitmap, CustomSplashSettings>, private val screen: SplashScreen) : View.OnLayoutChangeListener {

    override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        // Detaches itself first, so the transition starts only on the first layout pass.
        view.removeOnLayoutChangeListener(this)
        pair.second?.animationType?.ordinal.let {
            // The ordinal is shifted by one, so the first enum constant maps to 1 and the second
            // to 2. A null type maps to -1, and any other value falls through without animating.
            when (it?.plus(1) ?: -1) {
                1 -> {
                    screen.apply {
                        // Set before the animation starts, so an exit requested in the meantime is
                        // deferred instead of cutting the transition short.
                        isAdShown = true
                        binding.apply {
                            logo.animate()
                                    .alpha(0.0f)
                                    .setDuration(250L)
                                    .withEndAction(ShowContentRunnable(screen))
                                    .start()
                        }
                    }
                }
                2 -> {
                    screen.apply {
                        isAdShown = true
                        binding.apply {
                            val inset: Insets? = ViewCompat.getRootWindowInsets(logo)?.getInsets(WindowInsetsCompat.Type.systemBars())
                            // The container gets the height left after the logo, the status
                            // layout, the top system-bar inset and 32dp of margin.
                            customLogoContainer.layoutParams.height = splashLayout.measuredHeight - logo.measuredHeight - statusLayout.measuredHeight - (inset?.top
                                    ?: 0) - dpToPx(32)
                            customLogoContainer.requestLayout()
                            // The logo moves up until its top sits 16dp below the system bar.
                            logo.animate()
                                    .translationY((-1.0f * (logo.top - dpToPx(16) - (inset?.top
                                            ?: 0)))
                                            .let {
                                                // The offset is clamped so the logo never moves
                                                // down. For example, if dpToPx(16) gives 48, the top
                                                // inset is 72 and logo.top is 100, the raw value of
                                                // 20 becomes 0. With logo.top at 400, the result is
                                                // -280.
                                                if (it < 0.0f) it else 0.0f
                                            })
                                    .setStartDelay(200L)
                                    .setDuration(450L)
                                    .setInterpolator(MarkerShowInterpolator())
                                    .withEndAction(ShowContentDelayedRunnable(screen))
                                    .start()
                        }
                    }
                }
            }
        }
    }
}

/*
 * Animates a set of Snowflake objects inside a parent view. start() creates a density-scaled
 * number of them, sized to the real display, and after 500 ms starts a loop on the parent's
 * handler that moves each one every 10 ms. stop() removes the pending tick and every Snowflake.
 * Nothing happens below API 26 or when there is no parent.
 */
package app.ui.misc

import android.content.Context
import android.graphics.Point
import android.os.Build
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import app.ui2.AppUtils
import com.priravik.priravik.ui.widgets.Snowflake

class DotsController(private val context: Context, private val parent: ViewGroup?) {

    /**
     * Placeholder until start() builds the real loop, so calling stop() before start() only
     * removes this no-op.
     */
    private var tickTask: Runnable = Runnable { noOp() }
    private val dots: MutableList<Snowflake> = mutableListOf()

    private fun noOp() {

    }

    /**
     * Reposts itself after each pass. If move() throws, runCatching catches it before the repost,
     * which ends the loop.
     */
    private fun tick() = runCatching {

        dots.forEach { snowflake -> snowflake.move() }

        parent?.handler?.postDelayed(tickTask, 10)
    }

    fun start() = runCatching {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            if (parent != null) {

                // Stays 0 by 0 if no display is found.
                val displaySize = Point()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    context.display?.getRealSize(displaySize)
                } else {
                    val wm: WindowManager? =
                        ContextCompat.getSystemService(context, WindowManager::class.java)
                    wm?.defaultDisplay?.getRealSize(displaySize)
                }

                // For example, a density factor of 1.5 gives 75 Snowflakes, because fractions are
                // truncated.
                val cnt: Int = (50 * AppUtils.getDensityFactor()).toInt()
                for (i in 0 until cnt) {
                    dots.add(
                        Snowflake(
                            context,
                            displaySize.x.toFloat(),
                            displaySize.y.toFloat(),
                            parent
                        )
                    )
                }

                tickTask = Runnable {
                    tick()
                }
                parent.handler.postDelayed(tickTask, 500);
            }
        }
    }

    fun stop() = runCatching {
        parent?.handler?.removeCallbacks(tickTask)

        dots.forEach { it.remove() }
        dots.clear()
    }
}

/*
 * Shows the text from GlobalStringHolder in a scroll view. The status bar and the top and bottom
 * fade views take their color from the body container's background. onCreate binds the views,
 * derives the colors, builds both gradients, sets the text and posts a scroll to the bottom.
 * onResume reads the shared holder again so the text stays current.
 */
package com.priravik.priravik.feature.analytics.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.common.makeVisible
import app.ui.binding.AnalyticsBinding
import com.priravik.priravik.feature.core.GlobalStringHolder

class AnalyticsActivity : AppCompatActivity() {

    private lateinit var binding: AnalyticsBinding
    private var headerView: ViewGroup? = null
    private var scrollView: ScrollView? = null
    private var topGradientView: ViewGroup? = null
    private var bottomGradientView: ViewGroup? = null
    private var titleView: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = AnalyticsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        headerView = binding.bodyContainer
        scrollView = binding.scrollView
        topGradientView = binding.headerContainer
        bottomGradientView = binding.footerContainer
        titleView = binding.contentText

        // The status bar color set below only takes effect with the translucent flag cleared and
        // system bar background drawing enabled.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        // Only a solid ColorDrawable gives its color; a null background or any other drawable
        // fails the is-check and falls back to transparent.
        val screenColor = headerView?.background.let {
            if (it is ColorDrawable) it.color else Color.TRANSPARENT
        }
        window.statusBarColor = screenColor

        topGradientView?.makeVisible()
        bottomGradientView?.makeVisible()

        // The alpha is dropped so each gradient can set its own; for r=17, g=34, b=51 the top view
        // runs from (255,17,34,51) to (0,17,34,51).
        val r = Color.red(screenColor)
        val g = Color.green(screenColor)
        val b = Color.blue(screenColor)

        // The top view fades from opaque to clear going down and the bottom view does the reverse,
        // so content blends into the background at both edges.
        val gradientTop = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(
                Color.argb(0xFF, r, g, b),
                Color.argb(0, r, g, b)
            )
        )
        val gradientBottom = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(
                Color.argb(0, r, g, b),
                Color.argb(0xFF, r, g, b)
            )
        )

        gradientTop.cornerRadius = 0f
        gradientBottom.cornerRadius = 0f

        topGradientView?.background = gradientTop
        bottomGradientView?.background = gradientBottom

        titleView?.text = GlobalStringHolder.value

        scrollView?.apply {
            // Posting defers the scroll until after layout, so fullScroll sees the measured
            // content height.
            post { scrollToBottom(this@AnalyticsActivity) }
        }
    }

    override fun onResume() {
        super.onResume()
        titleView?.text = GlobalStringHolder.value
    }

    /**
     * Reads the scroll view from the passed activity; it does nothing if that view is null.
     */
    private fun scrollToBottom(activity: AnalyticsActivity) {
        activity.scrollView?.fullScroll(ScrollView.FOCUS_DOWN)
    }
}

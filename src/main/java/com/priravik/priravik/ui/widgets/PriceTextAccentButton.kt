/*
 * Price button that fills the first section of its parent accent button with an inflated price
 * layout and routes taps to a PriceActionListener. The two init blocks run in order. The first
 * reads the layout resource and button text from XML, then the view fields declared below reset to
 * null, then the second inflates the layout and binds those fields. After that, setLoading,
 * setPaddingEnabled and setHolidayImage toggle child visibility, and setLoading reapplies the
 * stored padding flag so the info icon and padding follow the loader. Taps on the price layout or
 * section 0 reach onPriceClicked, and section 1 reaches onSecondaryClicked.
 */
package com.priravik.priravik.ui.widgets

import android.content.Context
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.priravik.base.R
import app.common.isVisible
import app.common.makeVisible
import app.common.setGone
import app.ui2.dpToPx
import com.priravik.priravik.extensions.parse

open class PriceTextAccentButton(context: Context, attrs: AttributeSet?) : TextAccentButton(context, attrs) {

    private var layoutResId = 0
    private var buttonText: String? = null
    private var callbacks: PriceActionListener? = null

    interface PriceActionListener {
        fun onPriceClicked()
        fun onSecondaryClicked()
    }

    private var priceInfoImageView: ImageView? = null

    /** Display state the order panel sets: 1 while its call-methods panel is shown, 0 otherwise. */
    var state: Int = 0

    /**
     * Null or empty text hides the title view; any other text shows it.
     */
    var priceTitleText: CharSequence?
        get() = titleView?.text
        set(text) {
            titleView?.text = text
            when {
                text.isNullOrEmpty() -> titleView.setGone()
                else -> titleView.makeVisible()
            }
        }

    var priceSubtitleText: CharSequence?
        get() = subtitleView?.text
        set(text) {
            subtitleView?.text = text
            when {
                text.isNullOrEmpty() -> subtitleView.setGone()
                else -> subtitleView.makeVisible()
            }
        }

    fun isLoaderShown(): Boolean = loaderView.isVisible()

    init {
        readAttributes(context, attrs)
    }

    private fun readAttributes(context: Context, attributeSet: AttributeSet?) {
        context.theme.obtainStyledAttributes(attributeSet, R.styleable.PriceTextAccentButton, 0, 0).parse {
            // A missing priceLayout attribute leaves 0 here, which makes the inflation in the
            // second init block fail and leaves the title section empty.
            layoutResId = getResourceId(R.styleable.PriceTextAccentButton_priceLayout, 0)
            buttonText = getString(R.styleable.PriceTextAccentButton_priceButtonText)
        }
    }

    /**
     * Declared after the first init block, so these initializers run between the two init blocks;
     * only the second block can assign them.
     */
    private var titleView: TextView? = null
    private var subtitleView: TextView? = null
    private var loaderView: View? = null
    private var holidayImageView: ImageView? = null

    init {
        // Both sections must exist; with fewer than two, nothing is inflated or wired and every
        // view field stays null.
        val titleSection = sections.getOrNull(0)
        val buttonSection = sections.getOrNull(1)
        if (titleSection != null && buttonSection != null) {
            setSectionText(1, buttonText)
            setupSectionCallbacks()
            val container = (titleSection as? ViewGroup)
            // The section's existing children are removed first, so afterwards it holds only the
            // price layout.
            container?.removeAllViews()
            val view = kotlin.runCatching {
                // Inflating against this view without attaching gives the layout params for this
                // view's type; the result is then added to the title section instead. Any failure,
                // such as a zero resource id, yields null and skips all binding.
                val view = LayoutInflater.from(context).inflate(
                    layoutResId,
                    this@PriceTextAccentButton,
                    false)
                view
            }.getOrNull()
            view?.let { priceRootView ->
                titleView = priceRootView.findViewById(R.id.tvPriceTitle)
                // subtitle is drawn struck through
                subtitleView = priceRootView.findViewById<TextView?>(R.id.tvPriceSubtitle).apply { this?.paintFlags = (this?.paintFlags ?: 0) or Paint.STRIKE_THRU_TEXT_FLAG }
                loaderView = priceRootView.findViewById(R.id.vLoader)
                holidayImageView = priceRootView.findViewById<ImageView?>(R.id.ivHolidayImage)
                priceInfoImageView = priceRootView.findViewById(R.id.ivPriceInfoImage)
                // The info icon is tinted by multiplying with the title's text color as it is at
                // inflation time.
                titleView?.currentTextColor?.let { color ->
                    priceInfoImageView?.setColorFilter(color, PorterDuff.Mode.MULTIPLY)
                }
                priceRootView.apply {
                    isClickable = true
                    isFocusable = true
                    // The listener is read from callbacks at tap time, so setCallbacks may be
                    // called after construction.
                    setOnClickListener { callbacks?.onPriceClicked() }
                }
                container?.addView(priceRootView)
            }
        }
    }

    private fun setupSectionCallbacks() {
        setCallbacks(object: SectionClickListener {
            override fun onSectionClick(which: Int) {
                // Only section 1 is forwarded here; any other index is ignored.
                when(which) {
                    1 -> callbacks?.onSecondaryClicked()
                }
            }
        })
    }

    fun setHighlighted(highlighted: Boolean) {
        setSectionVisible(0, highlighted, false)
    }

    private var paddingEnabled = false

    /**
     * Stores the flag so setLoading can reapply it. While the loader is visible, padding is
     * cleared and the info icon hidden, whatever the flag says.
     */
    fun setPaddingEnabled(enabled: Boolean) {
        paddingEnabled = enabled
        if (isLoaderShown()) {
            priceInfoImageView?.setGone()
            titleView?.setPadding(0, 0, 0, 0)
            subtitleView?.setPadding(0, 0, 0, 0)
            return
        }
        when {
            enabled -> {
                val padding = context.dpToPx(20)
                titleView?.setPadding(padding, 0, padding, 0)
                subtitleView?.setPadding(padding, 0, padding, 0)
                priceInfoImageView?.let {
                    val params = it.layoutParams
                    // The icon's height is set to the title's text size in pixels, e.g. a 48 px
                    // title gives a 48 px icon; with no title view it becomes 0.
                    params?.height = (titleView?.let { title -> title.textSize.toInt() } ?: 0)
                }
                priceInfoImageView?.makeVisible()
            }
            else -> {
                priceInfoImageView?.setGone()
                titleView?.setPadding(0, 0, 0, 0)
                subtitleView?.setPadding(0, 0, 0, 0)
            }
        }
    }

    fun isTitleShown(): Boolean = titleView.isVisible()

    fun setLoading(loading: Boolean) {
        when {
            loading -> {
                titleView.setGone()
                subtitleView.setGone()
                loaderView.makeVisible()
            }
            else -> {
                loaderView.setGone()
                // The title is shown even if its text is empty, while the subtitle returns only
                // when it has text.
                titleView.makeVisible()

                when {
                    subtitleView?.text?.isNotEmpty() == true -> {
                        subtitleView.makeVisible()
                    }
                }
            }
        }
        // Runs after the visibility changes because setPaddingEnabled checks isLoaderShown to
        // choose between cleared and stored padding.
        setPaddingEnabled(paddingEnabled)
    }

    fun setCallbacks(callbacks: PriceActionListener?) {
        this.callbacks = callbacks
    }

    /**
     * A null drawable hides the holiday image rather than clearing it.
     */
    fun setHolidayImage(drawableBitmap: BitmapDrawable?) {
        when {
            drawableBitmap != null -> {
                holidayImageView?.setImageDrawable(drawableBitmap)
                holidayImageView?.makeVisible()
            }
            else -> holidayImageView?.setGone()
        }
    }

    /**
     * Index 0 maps to onPriceClicked and any other index to onSecondaryClicked; runCatching
     * discards any exception the listener throws.
     */
    override fun clickSection(sectionIndex: Int) {
        kotlin.runCatching {
            when (sectionIndex) {
                0 -> callbacks?.onPriceClicked()
                else -> callbacks?.onSecondaryClicked()
            }
        }
    }
}

/*
 * Wraps a Material floating action button and an indeterminate spinner in one frame, so a caller
 * can show progress over the button without swapping views. Styled attributes are read into fields
 * first, and then setupViews builds both children from those fields. The init order is therefore
 * required: reading must come before building. Clicks never reach the frame's own listener slot.
 * They are stored in clickListener and invoked from the inner button's listener or from
 * callOnClick. Later setters restyle the inner button directly, so they work only after init has
 * created it.
 */
package com.priravik.priravik.ui.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.ViewCompat
import app.common.setVisibilityByState
import app.ui2.ContextUtils
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.priravik.base.R

class LoadingFloatingActionButton @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttrs: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttrs) {

    /**
     * Both children are assigned only in setupViews, which init calls, so every public method
     * assumes init has finished.
     */
    private lateinit var progressBar: ProgressBar
    private lateinit var floatingActionButton: FloatingActionButton

    private var iconDrawable: Drawable? = null
    /**
     * Stays null when fabIconTint is absent, so no tint list is applied and the drawable keeps its
     * own colours.
     */
    private var iconTint: Int? = null
    private var buttonColor = Color.WHITE
    private var progressColor = Color.WHITE

    /**
     * Shared by callOnClick and the inner button's listener, so replacing it takes effect without
     * re-registering anything on the button.
     */
    private var clickListener: OnClickListener? = null

    init {
        readAttributes(context, attributeSet, defStyleAttrs)

        isClickable = true
        isFocusable = true
        // 3 is no defined mode, so the frame is treated as auto. The hide-descendants mode (4) is
        // not used: it would hide the inner button, the only part that takes the clicks.
        ViewCompat.setImportantForAccessibility(this, 3)

        setupViews(context)
    }

    /**
     * Runs the stored listener with the frame as the view and reports true only if a listener was
     * set; it never goes through the frame's own click handling.
     */
    override fun callOnClick(): Boolean {
        clickListener?.onClick(this)
        return clickListener != null
    }

    fun setLoading(loading: Boolean) = progressBar.setVisibilityByState(loading)

    /**
     * The spinner is lifted to 6dp of Z on every size change so that it is not drawn beneath the
     * button when the button's elevation is higher; the later child index alone does not guarantee
     * this.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        progressBar.translationZ = ContextUtils.dpToPx(context, 6).toFloat()
    }

    override fun setContentDescription(contentDescription: CharSequence) {
        super.setContentDescription(contentDescription)
        if (::floatingActionButton.isInitialized) floatingActionButton.contentDescription = contentDescription
    }

    /**
     * Deliberately does not call super: the frame registers no listener of its own, and the click
     * is routed only through the stored field.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        clickListener = l
    }

    /**
     * The color is kept in buttonColor as well as applied, so the field and the visible tint stay
     * the same.
     */
    fun setButtonColor(color: Int) {
        buttonColor = color
        ViewCompat.setBackgroundTintList(floatingActionButton, ColorStateList.valueOf(buttonColor))
    }

    /**
     * Any failure to resolve the id yields null, which clears the icon instead of throwing to the
     * caller.
     */
    fun setIconResource(@DrawableRes iconRes: Int) {
        floatingActionButton.setImageDrawable(try {
            ContextCompat.getDrawable(context, iconRes)
        } catch (e: Throwable) {
            null
        })
    }

    fun setIconTint(color: Int) {
        floatingActionButton.imageTintList = ColorStateList.valueOf(color)
    }

    private fun setupViews(context: Context) {
        // assigned before configuring, since setIconTint below works on the stored button
        floatingActionButton = FloatingActionButton(
            ContextThemeWrapper(context, R.style.action_panel_fab_style),
            null,
            0
        )
        floatingActionButton.apply {
            layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT).apply {
                // The 6dp margin on every side leaves room around the 56dp button inside the
                // frame, for example for the spinner's stroke.
                val m = ContextUtils.dpToPx(context, 6)
                setMargins(m, m, m, m)
            }
            customSize = ContextUtils.dpToPx(context, 56)
            backgroundTintList = ColorStateList.valueOf(buttonColor)
            iconDrawable?.also { setImageDrawable(it) }
            iconTint?.also { setIconTint(it) }
            // The lambda's it is the inner button, so a listener called from here receives that
            // button, not the frame that callOnClick passes.
            setOnClickListener { clickListener?.onClick(it) }
            contentDescription = this@LoadingFloatingActionButton.contentDescription
        }
        progressBar = ProgressBar(context).apply {
            layoutParams = LayoutParams(MATCH_PARENT, MATCH_PARENT).apply { gravity = Gravity.CENTER }
            isIndeterminate = true
            // The second colour is progressColor with its alpha set to 26 of 255, giving a faint
            // version of the same hue.
            indeterminateDrawable = PriravikProgressBar.SpinnerDrawable(
                progressColor,
                ColorUtils.setAlphaComponent(progressColor, 26),
                ContextUtils.dpToPx(context, 4)
            )
        }

        // Index 0 puts the button at the bottom and the spinner at index 1 above it.
        addView(floatingActionButton, 0)
        addView(progressBar, 1)
    }

    private fun readAttributes(context: Context, attributeSet: AttributeSet?, defStyle: Int) {
        val typedArray = context.theme.obtainStyledAttributes(
            attributeSet,
            R.styleable.LoadingFloatingActionButton,
            defStyle,
            0
        )

        ContextUtils.parseAttributes(typedArray) {
            // With fabSrc absent, getResourceId returns 0, getDrawable throws for that id, and the
            // catch turns it into no icon.
            iconDrawable = try {
                ContextCompat.getDrawable(
                    context,
                    getResourceId(R.styleable.LoadingFloatingActionButton_fabSrc, 0)
                )
            } catch (e: Throwable) {
                null
            }
            iconTint = getColor(R.styleable.LoadingFloatingActionButton_fabIconTint, 0)
                .takeIf { hasValue(R.styleable.LoadingFloatingActionButton_fabIconTint) }
            // The background and spinner fall back to white when unset, unlike the icon tint,
            // which stays unset.
            buttonColor = getColor(R.styleable.LoadingFloatingActionButton_fabBackgroundTint, Color.WHITE)
            progressColor = getColor(R.styleable.LoadingFloatingActionButton_fabProgressColor, Color.WHITE)
        }
    }

    companion object
}

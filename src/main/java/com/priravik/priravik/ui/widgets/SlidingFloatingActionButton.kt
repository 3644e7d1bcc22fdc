/*
 * A clickable FrameLayout that creates one FloatingActionButton as its child, passing it the same
 * attribute set and default style, and gives it the drawable from `fabIconSrc`. The attributes are
 * read before the button is created, so the icon is already known when it is added.
 */
package com.priravik.priravik.ui.widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.priravik.priravik.extensions.parse
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.priravik.base.R

/**
 * Обёртка над FloatingActionButton с иконкой из атрибута fabIconSrc.
 */
class SlidingFloatingActionButton @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttrs: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttrs) {

    /**
     * Null when the attribute is absent or its drawable cannot be loaded.
     */
    private var icon: Drawable? = null
    private var fab: FloatingActionButton? = null

    init {
        readStyledAttributes(context, attributeSet, defStyleAttrs)
        isClickable = true
        isFocusable = true
        ViewCompat.setLayoutDirection(this, ViewCompat.LAYOUT_DIRECTION_LOCALE)
        addFab(context, attributeSet, defStyleAttrs)
    }

    private fun addFab(context: Context, attributeSet: AttributeSet?, defStyleAttrs: Int) {
        fab = FloatingActionButton(context, attributeSet, defStyleAttrs).also { fab ->
            fab.id = ViewCompat.generateViewId()
            // Skipped when the icon is null, leaving the button's own image unchanged.
            icon?.let(fab::setImageDrawable)
            addView(fab)
        }
    }

    private fun readStyledAttributes(
        context: Context,
        attributeSet: AttributeSet?,
        defStyleAttrs: Int
    ) {
        context.theme.obtainStyledAttributes(
            attributeSet,
            R.styleable.SlidingFloatingActionButton,
            defStyleAttrs,
            0

        ).apply {
            parse {
                // A missing attribute gives resource id 0, which makes `getDrawable` throw;
                // `runCatching` turns that into a null icon.
                icon = runCatching {
                    ContextCompat.getDrawable(
                        context,
                        getResourceId(R.styleable.SlidingFloatingActionButton_fabIconSrc, 0)
                    )
                }.getOrNull()
            }
        }
    }
}

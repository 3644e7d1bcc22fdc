package com.priravik.tools.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** Layout that holds a search field and its clear button (the layout file places both). */
class ClearableEditTextLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)

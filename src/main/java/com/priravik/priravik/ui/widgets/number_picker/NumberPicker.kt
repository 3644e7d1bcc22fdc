package com.priravik.priravik.ui.widgets.number_picker

import android.content.Context
import android.util.AttributeSet

/**
 * The price dialog's number wheel (view `numberPicker` of the price layout): the platform picker,
 * kept under the app's own name so layouts and bindings name one class.
 */
open class NumberPicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : android.widget.NumberPicker(context, attrs, defStyleAttr)

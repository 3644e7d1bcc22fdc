package com.priravik.priravik.feature.options

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.priravik.priravik.struct.Option

/**
 * A vertical list of option rows built by [OptionViewFactory]; every change made in a row is
 * written into its option and reported to the listener.
 */
class OptionsListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    interface OptionChangedListener {
        fun onOptionChanged(option: Option)
    }

    private var listener: OptionChangedListener? = null

    private val factory = OptionViewFactory(
        context,
        LayoutInflater.from(context),
        object : OptionViewFactory.OptionChangeListener {
            override fun onOptionValueChanged(option: Option, newValue: String?) {
                option.value = newValue
                listener?.onOptionChanged(option)
            }
        }
    )

    init {
        orientation = VERTICAL
    }

    fun setOptionChangedListener(listener: OptionChangedListener?) {
        this.listener = listener
    }

    /**
     * Rebuilds the rows: options whose id is in [blockedOptions] cannot be changed; with
     * [highlightEmpty] empty text values are shown in red. The last row has no divider.
     */
    fun setOptions(options: MutableList<Option>?, blockedOptions: Collection<*>?, highlightEmpty: Boolean) {
        removeAllViews()
        options.orEmpty().forEach { option ->
            val blocked = blockedOptions?.any { it?.toString() == option.id.toString() } == true
            addView(factory.createOptionView(this, option, blocked, false, highlightEmpty))
        }
        OptionViewFactory.hideLastDivider(this)
    }
}

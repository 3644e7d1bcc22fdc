/*
 * Builds one row view per option for an options screen and reports every value change to the
 * OptionChangeListener passed in. createOptionView picks a layout by option type: a switch row for
 * "boolean", a switch plus horizontal value list for "list", and a button that opens an
 * EditTextOptionPanel for any other type. Building a row can itself report values, so the listener
 * hears the initial state of each option as it is built, not only user edits. OptionValuesAdapter
 * keeps the selected value of a list row, and onListSwitchChanged shows or hides that list when
 * its switch flips.
 */
package com.priravik.priravik.feature.options

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.tariffs.widget.DebouncedClickListener
import app.common.getFragmentActivity
import app.common.isVisible
import app.common.setInvisible
import app.common.makeVisible
import app.common.setGone
import app.common.setVisibilityByState
import app.ui.binding.ExtraOptionsItemBinding
import app.ui.misc.SpaceItemDecoration
import app.ui.misc.PlateRenderer
import app.ui2.AppUtils
import app.ui2.AnimationHelper
import app.ui2.dpToPx
import com.priravik.base.R
import com.priravik.priravik.struct.KeyValue
import com.priravik.priravik.struct.Option
import com.priravik.tools.ui.PaddingItemDecoration
import kotlin.jvm.internal.Ref

class OptionViewFactory(
    private val context: Context,
    private val inflater: LayoutInflater,
    private val callBack: OptionChangeListener
) {

    companion object {
        /**
         * The list-option switch handler as a listener object calls it; [host] holds the row's
         * disableValuesAnimation flag.
         */
        @JvmStatic
        fun handleCheckedChange(
            host: Ref.BooleanRef,
            view: View,
            recyclerView: RecyclerView?,
            controller: OptionViewFactory,
            option: Option,
            buttonView: CompoundButton,
            isChecked: Boolean
        ) {
            // A null list means there is nothing to show or hide, so the switch change is dropped
            // without reporting anything.
            recyclerView ?: return
            controller.onListSwitchChanged(host.element, view, recyclerView, option, isChecked)
        }

        /**
         * Fades the freshly built rows in, so a rebuilt list does not flash in at once.
         */
        fun animateAppearance(vOptionsContainer: ViewGroup?) {
            // The container starts at alpha 0 and any running fade is cancelled first, so calling
            // this again restarts the fade from fully transparent instead of stacking animations.
            vOptionsContainer ?: return
            vOptionsContainer.alpha = 0f
            vOptionsContainer.animate().cancel()
            vOptionsContainer.animate().alpha(1f).setDuration(250).start()
        }

        /**
         * Walks the children from the last one backwards and hides the divider of the first
         * visible child it finds, via setVisibilityByState(false); rows hidden below it do not
         * count as last.
         */
        fun hideLastDivider(vOptionsContainer: ViewGroup?) {
            vOptionsContainer?.let { container ->
                // Find last visible child
                for (i in 0..container.childCount) {
                    val child = container.getChildAt(container.childCount - 1 - i)
                    if (child?.isVisible() == true) {
                        child.findViewById<View>(R.id.divider).setVisibilityByState(false)
                        break
                    }
                }
            }
        }
    }

    fun createOptionView(
        vOptionsContainer: ViewGroup,
        option: Option,
        blocked: Boolean,
        availableEmptyListItem: Boolean,
        highlightEmpty: Boolean = false,
        withDivider: Boolean = true
    ): View {
        // highlightEmpty only affects text rows and availableEmptyListItem only affects list rows;
        // each is ignored for the other types.
        return when (option.type) {
            "boolean" -> createBooleanView(
                vOptionsContainer,
                option,
                blocked,
                withDivider
            )

            "list" -> createListView(
                vOptionsContainer,
                option,
                blocked,
                availableEmptyListItem,
                withDivider
            )

            else -> createTextView(
                vOptionsContainer,
                option,
                blocked,
                highlightEmpty,
                withDivider
            )
        }
    }

    private fun createBooleanView(
        parent: ViewGroup,
        option: Option,
        blocked: Boolean,
        withDivider: Boolean
    ): View {
        val vOptionBoolean = inflater.inflate(R.layout.option_item_checkbox, parent, false)
        val vOptionName: TextView = vOptionBoolean.findViewById(R.id.nameTextView)
        val vOptionDescription: TextView = vOptionBoolean.findViewById(R.id.descriptionTextView)
        val vOptionPrice: TextView = vOptionBoolean.findViewById(R.id.priceTextView)
        val switchCompat: SwitchCompat = vOptionBoolean.findViewById(R.id.option_switch)
        val vDivider: View = vOptionBoolean.findViewById(R.id.divider)
        
        vOptionName.text = option.name
        switchCompat.contentDescription = option.name
        vOptionDescription.text = option.description
        vOptionDescription.visibility = if (option.description.isNullOrBlank()) View.GONE else View.VISIBLE
        vOptionPrice.text = option.priceText
        
        // A blocked boolean option reports null at once, so its value is cleared whatever it held
        // before.
        if (blocked) {
            callBack.onOptionValueChanged(option, null)
        }
        
        // The switch is on when either the value or the default is "1"; for example value null
        // with default "1" shows it on. Setting isChecked here reports nothing, because this row
        // has no checked-change listener.
        val state = "1" == option.value || "1" == option.defaultValue
        switchCompat.isChecked = state
        switchCompat.isEnabled = !blocked
        // INVISIBLE, not GONE, keeps the divider's space, so rows with and without dividers stay
        // the same height.
        vDivider.visibility = if (withDivider.not()) View.INVISIBLE else View.VISIBLE

        if (!blocked) {
            // The whole row acts as the toggle and reports "1" when on and null when off, never
            // "0".
            vOptionBoolean.setOnClickListener {
                switchCompat.toggle()
                callBack.onOptionValueChanged(option, if (switchCompat.isChecked) "1" else null)
            }
        } else {
            vOptionBoolean.setOnClickListener(null)
            // When blocked, a non-blank message replaces the normal description and forces it
            // visible, even if d() was blank.
            if (option.message.isNullOrBlank().not()) {
                vOptionDescription.text = option.message
                vOptionDescription.visibility = View.VISIBLE
            }
        }
        return vOptionBoolean
    }

    private fun createListView(
        parent: ViewGroup,
        option: Option,
        blocked: Boolean,
        availableEmptyListItem: Boolean,
        withDivider: Boolean
    ): View {
        val vOptionNumber = inflater.inflate(R.layout.option_item_number, parent, false)
        val vOptionName: TextView = vOptionNumber.findViewById(R.id.nameTextView)
        val vOptionDescription: TextView = vOptionNumber.findViewById(R.id.descriptionTextView)
        val vOptionPrice: TextView = vOptionNumber.findViewById(R.id.priceTextView)
        val vChosenValue: TextView = vOptionNumber.findViewById(R.id.chosenValue)
        val rvValues: RecyclerView = vOptionNumber.findViewById(R.id.rvValues)
        val switchCompat: SwitchCompat = vOptionNumber.findViewById(R.id.scSwitch)
        val vDivider = vOptionNumber.findViewById<View>(R.id.divider)

        vOptionName.text = option.name
        rvValues.contentDescription = option.name
        switchCompat.contentDescription = option.name
        vOptionPrice.text = option.priceText
        vChosenValue.contentDescription = option.name
        
        vChosenValue.setOnClickListener {
            if (switchCompat.isVisible()) {
                switchCompat.toggle()
            }
        }
        
        // The switch listener below reads this variable when it fires, not its value at creation.
        // While it is true, the isChecked assignments made during setup show or hide the list
        // without animation. It becomes false only at the end of this method, so later taps by the
        // user animate.
        var disableValuesAnimation = true
        switchCompat.setOnCheckedChangeListener { _, isChecked ->
            onListSwitchChanged(disableValuesAnimation, vOptionNumber, rvValues, option, isChecked)
        }
        
        // Runs once after the first layout and pins minLines to the line count at that moment, so
        // later re-layouts, such as the height animation, cannot shrink the name. The listener
        // removes itself first so it never fires again.
        vOptionName.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                vOptionName.viewTreeObserver.removeOnGlobalLayoutListener(this)
                vOptionName.minLines = vOptionName.lineCount
            }
        })

        if (option.description.isNullOrBlank().not()) {
            vOptionDescription.makeVisible()
            vOptionDescription.text = option.description
        } else {
            vOptionDescription.setGone()
        }
        
        
        if (withDivider) vDivider.makeVisible()
        else vDivider.setInvisible()
        
        // A blocked list switch is disabled but can still be shown; the blocked branch below
        // decides whether it is visible.
        switchCompat.isEnabled = !blocked

        val selectedOptionValue = option.value
        if (!blocked) {
            // Null items become an empty list, so the adapter has no rows and the search loops
            // below find nothing.
            val values = option.items ?: ArrayList()
            val adapter = OptionValuesAdapter(values)
            // A tap on a value selects it in the adapter and reports its key as the new value.
            adapter.setOnItemClickListener(object : OptionValuesAdapter.OnValueSelectedListener {
                override fun onValueSelected(position: Int, item: KeyValue) {
                    adapter.setSelectedPosition(position)
                    callBack.onOptionValueChanged(option, item.key)
                }
            })

            val valueIndent = rvValues.context.dpToPx(16)
            rvValues.layoutManager = LinearLayoutManager(rvValues.context, LinearLayoutManager.HORIZONTAL, false)
            rvValues.addItemDecoration(PaddingItemDecoration(1, valueIndent, valueIndent))
            rvValues.addItemDecoration(SpaceItemDecoration(valueIndent, Gravity.END))
            rvValues.adapter = adapter
            
            // The current value takes priority over the default. If neither is set, the switch
            // stays off and null is reported.
            when {
                selectedOptionValue.isNullOrBlank().not() -> {
                    // This assignment fires the switch listener while disableValuesAnimation is
                    // still true, which selects position 0 and reports the first item's key. The
                    // loop then replaces that with the matching item. If no item's key matches,
                    // the first item stays selected and reported.
                    switchCompat.isChecked = true
                    for (index in values.indices) {
                        if (values[index].key == selectedOptionValue) {
                            adapter.setSelectedPosition(index)
                            val layoutManager = rvValues.layoutManager
                            val linearLayoutManager = layoutManager as? LinearLayoutManager
                            // The found value is scrolled into view 16dp in from the start,
                            // matching the 16dp padding the decorations give the list.
                            linearLayoutManager?.scrollToPositionWithOffset(
                                index,
                                rvValues.context?.dpToPx(16) ?: 0
                            )
                            callBack.onOptionValueChanged(option, values[index].key)
                            break
                        }
                    }
                    switchCompat.makeVisible()
                    rvValues.makeVisible()
                }
                // Only the default is set here. It counts only if an item has exactly that key;
                // otherwise the row ends up off, with nothing selected, and null is reported.
                option.defaultValue.isNullOrBlank().not() -> {
                    var selectedValueFound = false
                    for (optionValue in values) {
                        if (option.defaultValue == optionValue.key) {
                            // As in the branch above, this fires the listener first, which reports
                            // the first key; the lines below then report the default's key.
                            switchCompat.isChecked = true
                            val valuePosition = values.indexOf(optionValue)
                            adapter.setSelectedPosition(valuePosition)
                            val layoutManager = rvValues.layoutManager
                            (layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(
                                valuePosition,
                                rvValues.context?.dpToPx(16) ?: 0
                            )
                            callBack.onOptionValueChanged(option, optionValue.key)
                            rvValues.makeVisible()
                            selectedValueFound = true
                            break
                        }
                    }
                    if (selectedValueFound.not()) {
                        switchCompat.isChecked = false
                        adapter.setSelectedPosition(RecyclerView.NO_POSITION)
                        rvValues.scrollToPosition(0)
                        callBack.onOptionValueChanged(option,null)
                        rvValues.setGone()
                    }
                }
                else -> {
                    switchCompat.isChecked = false
                    adapter.setSelectedPosition(RecyclerView.NO_POSITION)
                    rvValues.scrollToPosition(0)
                    callBack.onOptionValueChanged(option,null)
                    rvValues.setGone()
                }
            }
        } else {
            // A blocked list shows only text: the chosen value's label if a value is set,
            // otherwise a label for the default or the "No" string.
            val values = option.items ?: ArrayList()
            if (selectedOptionValue.isNullOrBlank().not()) {
                switchCompat.isChecked = false
                switchCompat.setGone()
                rvValues.setGone()
                vChosenValue.makeVisible()
                // The index is moved back one when availableEmptyListItem is set. For keys
                // ["0","5","10"] with value "10", indexOfFirst gives 2, the shift gives 1, and
                // values[1].value is shown. An index of 0 or below, including a key that is not
                // found, falls back to the first item's text.
                val balancePosition by lazy {
                    values.run {
                        indexOfFirst { it.key == selectedOptionValue }.let { value ->
                            if (availableEmptyListItem) value - 1 else value
                        }
                    }
                }
                when {
                    balancePosition > 0 -> vChosenValue.text = values.getOrNull(balancePosition)?.value
                    else -> vChosenValue.text = values.getOrNull(0)?.value
                }

            } else {
                switchCompat.isChecked = false
                switchCompat.makeVisible()
                rvValues.setGone()
                vChosenValue.setGone()
                // With availableEmptyListItem set, a default of "0" counts as no default. For
                // example, default "0" shows the "No" string, while default "5" goes through the
                // same index shift as above.
                if (option.defaultValue.isNullOrBlank().not() && (availableEmptyListItem.not() || "0" != option.defaultValue)) {
                    val balancePosition by lazy {
                        values.run {
                            indexOfFirst { it.key == option.defaultValue }.let { value ->
                                if (availableEmptyListItem) value - 1 else value
                            }
                        }
                    }
                    when {
                        balancePosition > 0 -> vChosenValue.text = values.getOrNull(balancePosition)?.value
                        else -> vChosenValue.text = values.getOrNull(0)?.value
                    }
                } else {
                    vChosenValue.text = context.getString(R.string.No)
                }
            }
        }
        // From here on, switch changes come from the user and take the animated path in
        // onListSwitchChanged.
        disableValuesAnimation = false
        return vOptionNumber
    }

    /**
     * The switch of a list option: shows the value list and reports its first value when it is
     * turned on, hides it and reports null when it is turned off (OptionCheckedListener uses it too).
     */
    internal fun onListSwitchChanged(
        disableValuesAnimation: Boolean,
        vOptionNumber: View,
        rvValues: RecyclerView,
        option: Option,
        isChecked: Boolean
    ) {
            // Holds the work for both paths. becameVisible is false on the immediate path and true
            // when AnimationHelper.animateHeightChange invokes the callback below.
            val onVisibilityChange: (becameVisible: Boolean) -> Unit = { becameVisible ->
                if (isChecked) {
                    // Clearing the recycled pool and rebinding everything redraws the value rows
                    // as the list fades in.
                    fun resetAdapter(rvList: RecyclerView) {
                        rvList.recycledViewPool.clear()
                        rvList.adapter?.notifyDataSetChanged()
                    }
                    // The slide-in starts only when the list was hidden, so turning on a list that
                    // is already showing does not replay it. It starts at a third of the row
                    // height to the right, for example 40px for a 120px row. It then fades in and
                    // slides back over 250 ms after a 250 ms delay.
                    if (becameVisible && !rvValues.isVisible()) {
                        rvValues.alpha = 0F
                        rvValues.translationX = vOptionNumber.measuredHeight / 3f
                        rvValues.animate().cancel()
                        rvValues.animate()
                            .alpha(1f)
                            .translationX(0f)
                            .setStartDelay(250)
                            .setDuration(250)
                            .withStartAction { resetAdapter(rvValues) }.start()
                    }
                    // The list is made visible at once, but while the fade runs it stays at alpha
                    // 0, so it does not pop in before the animation.
                    rvValues.makeVisible()
                    val adapter =
                        rvValues.adapter as? OptionValuesAdapter
                    // Turning the switch on always selects and reports the first item, or null
                    // when items is null or empty. Any value chosen before the switch went off is
                    // not restored.
                    adapter?.setSelectedPosition(0)
                    callBack.onOptionValueChanged(
                        option,
                        option.items?.firstOrNull()?.key
                    )
                } else {
                    rvValues.setGone()
                    callBack.onOptionValueChanged(
                        option,
                        null
                    )
                }
            }

            // During row setup this runs synchronously, so the value it reports comes before the
            // reports that createListView makes afterwards.
            if (disableValuesAnimation) {
                onVisibilityChange.invoke(false)
            } else {
                AnimationHelper.animateHeightChange(
                    vOptionNumber,
                    250L,
                    { onVisibilityChange.invoke(true) }
                ).start()
            }
    }

    private fun createTextView(
        parent: ViewGroup,
        option: Option,
        blocked: Boolean,
        highlightEmpty: Boolean,
        withDivider: Boolean
    ): View {
        val vOptionText = inflater.inflate(R.layout.option_item_text, parent, false)
        val vOptionName: TextView = vOptionText.findViewById(R.id.nameTextView)
        val vOptionDescription: TextView = vOptionText.findViewById(R.id.descriptionTextView)
        val vOptionPrice: TextView = vOptionText.findViewById(R.id.priceTextView)
        val optionValueButton: Button = vOptionText.findViewById(R.id.bChangeValue)
        val vDivider: View = vOptionText.findViewById(R.id.divider)
        
        vOptionName.text = option.name
        if (option.description.isNullOrBlank().not()) {
            vOptionDescription.makeVisible()
            vOptionDescription.text = option.description
        } else {
            vOptionDescription.setGone()
        }
        
        // A null or empty value shows the "specify" string instead of a blank button.
        optionValueButton.text = option.value?.takeIf { it.isNotEmpty() }
            ?: parent.context.getString(R.string.specify)
        optionValueButton.isEnabled = !blocked
        optionValueButton.isClickable = !blocked
        
        vOptionPrice.text = option.priceText
        
        if (withDivider) vDivider.makeVisible()
        else vDivider.setInvisible()

        // Empty values are shown in the red colour and set ones in the theme's SecondaryColor.
        // This colouring happens only when highlightEmpty is set; otherwise the layout's colour
        // stays.
        if (highlightEmpty) {
            optionValueButton.setTextColor(
                if (option.value.isNullOrEmpty()) ContextCompat.getColor(context, R.color.RedColor)
                else AppUtils.resolveThemeColor(context, R.attr.SecondaryColor, 0)
            )
        }
        
        // A blocked text row keeps its disabled button with no click listener; a non-blank message
        // replaces the description text, but a description that was hidden because it was blank
        // stays hidden.
        if (blocked) {
            if (option.message.isNullOrBlank().not()) {
                vOptionDescription.text = option.message
            }
        } else {
            // Clicks go through DebouncedClickListener with 1000L. The panel needs the
            // FragmentManager of the activity that hosts the button, so nothing opens if the view
            // has no such activity.
            optionValueButton.setOnClickListener(object : DebouncedClickListener(1000L) {
                override fun onThrottledClick(view: View?) {
                    view?.let { v ->
                        val fragmentActivity = v.getFragmentActivity()
                        fragmentActivity?.let {
                            val fragmentManager: FragmentManager = it.supportFragmentManager
                            if (fragmentManager != null) {
                                // The panel receives option.clone() rather than option itself,
                                // while the report below still names the row's own option together
                                // with the edited item's value.
                                EditTextOptionPanel.newInstance(
                                    option.clone(),
                                    highlightEmpty,
                                    object : EditTextOptionPanel.EditTextOptionListener {
                                        // The button's colour and text are refreshed by the same
                                        // rules used when the row was built, so the row stays
                                        // consistent with the edited value.
                                        override fun onOptionEdited(item: Option) {
                                            if (highlightEmpty) {
                                                optionValueButton.setTextColor(
                                                    if (item.value.isNullOrEmpty()) ContextCompat.getColor(context, R.color.RedColor)
                                                    else AppUtils.resolveThemeColor(context, R.attr.SecondaryColor, 0)
                                                )
                                            }
                                            optionValueButton.text = item.value?.takeIf { it.isNotEmpty() }
                                                ?: parent.context.getString(R.string.specify)
                                            callBack.onOptionValueChanged(option, item.value)
                                        }

                                        override fun onDismiss() {
                                            super.onDismiss()
                                        }
                                    }).show(fragmentManager, "EditTextOptionPanel")
                            }
                        }
                    }
                }
            })
        }
        return vOptionText
    }

    /**
     * selectedItemPosition starts at NO_POSITION, meaning no value is highlighted until
     * setSelectedPosition is called.
     */
    class OptionValuesAdapter(
        private val objects: List<KeyValue>,
        private var selectedItemPosition: Int = RecyclerView.NO_POSITION
    ) : RecyclerView.Adapter<OptionValuesAdapter.ValueViewHolder>() {

        private var itemClickListener: OnValueSelectedListener? = null
        interface OnValueSelectedListener {
            fun onValueSelected(position: Int, item: KeyValue)
        }

        fun setOnItemClickListener(callbacks: OnValueSelectedListener) {
            itemClickListener = callbacks
        }

        /**
         * Returns null when nothing is selected, since getOrNull turns NO_POSITION (-1) or any
         * out-of-range index into null.
         */
        fun getSelectedItem(): KeyValue? {
            return objects.getOrNull(selectedItemPosition)
        }

        inner class ValueViewHolder(val binding: ExtraOptionsItemBinding) :
            RecyclerView.ViewHolder(binding.rootView)

        override fun onBindViewHolder(holder: ValueViewHolder, position: Int) {
            val item = objects[position]
            /**
             * The click handler captures the position at bind time and reports that position and
             * item. Selection is changed by the listener, not here.
             */
            holder.itemView.setOnClickListener {
                itemClickListener?.onValueSelected(position, item)
            }
            holder.binding.text.text = item.value
            val backgroundColor: Int
            /**
             * The selected row gets the Accent colour and the others get BackgroundColor, applied
             * only if the text background is a GradientDrawable. The text colour comes from that
             * same background colour through PlateRenderer.colorToHex.
             */
            if (position == selectedItemPosition) {
                backgroundColor =
                    ContextCompat.getColor(holder.binding.text.context, R.color.Accent)
                (holder.binding.text.background as? GradientDrawable)?.setColor(backgroundColor)
            } else {
                backgroundColor =
                    ContextCompat.getColor(holder.binding.text.context, R.color.BackgroundColor)
                (holder.binding.text.background as? GradientDrawable)?.setColor(backgroundColor)
            }
            holder.binding.text.setTextColor(Color.parseColor(PlateRenderer.colorToHex(backgroundColor)))
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ValueViewHolder {
            val binding =
                ExtraOptionsItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ValueViewHolder(binding)
        }

        override fun getItemCount() = objects.size

        /**
         * Rebinds the old row, if there was one, and the new row, so only one row keeps the accent
         * colour. The field is updated after the notifications, but the rebinds run later and read
         * the new value.
         */
        fun setSelectedPosition(position: Int) {
            if (selectedItemPosition != RecyclerView.NO_POSITION) {
                notifyItemChanged(selectedItemPosition)
            }
            notifyItemChanged(position)
            selectedItemPosition = position
        }
    }

    /**
     * Reports each option's value as rows are built and as they are edited. Null stands for off,
     * cleared, or no value in every caller here.
     */
    interface OptionChangeListener {
        fun onOptionValueChanged(option: Option, newValue: String?)
    }
}

package delivery

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import app.ui2.dpToPx
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.priravik.priravik.struct.Option

/**
 * Sheet of a delivery route point: a title, the delivery details text (what to tell the courier)
 * and the delivery options as check boxes. "Done" hands the text and the options whose state the
 * user changed to the listener (and each changed option to the callback), then closes.
 */
class DeliveryOptions : BottomSheetDialogFragment() {

    /** Both calls have empty defaults: callers implement the one they need. */
    interface DeliveryOptionsListener {
        fun onSelected(tip: String?, selectedOptions: List<Option?>?) {}
        fun onDeliveryOptionsFinished(deliveryInfo: String?, options: List<Option>?) {}
    }

    private var listener: DeliveryOptionsListener? = null
    private var optionCallback: ((Option) -> Unit)? = null
    private var options: List<Option> = emptyList()
    private var titleText: String? = null
    private var detailsText: String? = null
    private lateinit var detailsView: EditText
    private val boxes = mutableListOf<Pair<Option, CheckBox>>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val padding = context.dpToPx(16)
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
        }
        TextView(context).apply {
            TextViewCompat.setTextAppearance(this, android.R.style.TextAppearance_Material_Title)
            text = titleText.orEmpty()
            visibility = if (titleText.isNullOrBlank()) View.GONE else View.VISIBLE
            root.addView(this)
        }
        detailsView = EditText(context).apply {
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
            setText(detailsText.orEmpty())
            root.addView(this, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        boxes.clear()
        for (option in options) {
            val box = CheckBox(context).apply {
                text = option.getDisplayName(context).orEmpty()
                isChecked = option.isChecked || option.isSelected
            }
            boxes.add(option to box)
            root.addView(box)
        }
        Button(context).apply {
            setText(android.R.string.ok)
            setOnClickListener { finish() }
            root.addView(this, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        return root
    }

    private fun finish() {
        val text = detailsView.text?.toString()?.trim()
        // Only options whose state the user changed are reported, so the caller toggles each once.
        val changed = boxes.filter { (option, box) -> box.isChecked != (option.isChecked || option.isSelected) }
            .map { it.first }
        listener?.onSelected(text, changed)
        listener?.onDeliveryOptionsFinished(text, changed)
        changed.forEach { optionCallback?.invoke(it) }
        dismissAllowingStateLoss()
    }

    companion object {
        /** The order form: [details] as title, [subtitle] as the text to edit. */
        fun newInstance(
            details: String?,
            subtitle: String?,
            options: List<Option>?,
            listener: DeliveryOptionsListener
        ): DeliveryOptions = DeliveryOptions().also {
            it.titleText = details
            it.detailsText = subtitle
            it.options = options.orEmpty()
            it.listener = listener
        }

        /** The trip form: each option the user changes goes to [callback]. */
        fun create(
            doTitle: String?,
            doEntrancesText: String?,
            options: List<Option>?,
            callback: (Option) -> Unit
        ): DeliveryOptions = DeliveryOptions().also {
            it.titleText = doTitle
            it.detailsText = doEntrancesText
            it.options = options.orEmpty()
            it.optionCallback = callback
        }
    }
}

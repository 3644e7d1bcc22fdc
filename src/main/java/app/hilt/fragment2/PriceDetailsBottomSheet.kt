/*
 * A factory serialises the calculated price into the arguments as JSON. onCreateView parses it
 * back and stacks a text row for each non-blank field, then adds a full-width button. Both ways of
 * closing end in onDismiss. A confirm marks the sheet before it notifies and dismisses, so the
 * dismissal it causes sends no cancel. Any other dismissal reports a cancel to whichever receiver
 * newInstance set.
 */
package app.hilt.fragment2

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.widget.TextViewCompat
import app.ui2.dpToPx
import com.google.gson.Gson
import com.priravik.base.R
import com.priravik.priravik.struct.CalculateResponse

/**
 * The bottom sheet with the details of a calculated price: the tariff title, the price with its
 * currency and the explanation under it, and one button that confirms. Closing it any other way
 * cancels.
 */
class PriceDetailsBottomSheet : InjectableFragment() {

    /** Hears the answer (order screen). */
    interface Callback {
        fun onConfirm()

        fun onCancel()
    }

    /** Hears the answer (trip editing). */
    interface Listener {
        fun onConfirmed()

        fun onCancelled()
    }

    // The receivers are plain fields, so a recreated sheet reports to nobody.
    private var callback: Callback? = null
    private var listener: Listener? = null
    /**
     * Only the button sets this, and onDismiss reads it to tell a confirm from a cancel. It is not
     * saved with the state, so a recreated sheet starts unconfirmed.
     */
    private var confirmed = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val args = requireArguments()
        // A missing or unparseable JSON string gives a null response. Every text row then drops
        // out, because formatPrice and addText both pass the null through, and only the button is
        // shown.
        val response = args.getString(ARG_RESPONSE)?.let {
            runCatching { Gson().fromJson(it, CalculateResponse::class.java) }.getOrNull()
        }
        val padding = context.dpToPx(16)

        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
        }
        // Null or blank text adds no row, so an absent field leaves no empty gap. Each row gets
        // half the outer padding below it.
        fun addText(text: CharSequence?, appearance: Int) {
            if (text.isNullOrBlank()) return
            root.addView(TextView(context).apply {
                TextViewCompat.setTextAppearance(this, appearance)
                this.text = text
                setPadding(0, 0, 0, padding / 2)
            })
        }
        addText(response?.title, android.R.style.TextAppearance_Material_Title)
        addText(formatPrice(response), android.R.style.TextAppearance_Material_Headline)
        addText(response?.subtitle, android.R.style.TextAppearance_Material_Body1)
        addText(response?.priceResult, android.R.style.TextAppearance_Material_Body1)

        root.addView(Button(context).apply {
            text = args.getString(ARG_BUTTON_NAME) ?: context.getString(R.string.Ok)
            gravity = Gravity.CENTER
            setOnClickListener { onConfirmClick() }
        }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        return root
    }

    private fun formatPrice(response: CalculateResponse?): String? {
        val price = response?.price ?: return null
        // Whole amounts lose their fraction: 250.0 shows as "250" and 249.5 as "249.50".
        // String.format uses the default locale, so the decimal separator may be a comma.
        val amount = if (price % 1.0 == 0.0) price.toLong().toString() else String.format("%.2f", price)
        // A blank or null currency is dropped, so the result is "250" rather than "250 "; with
        // "EUR" it becomes "250 EUR".
        return listOfNotNull(amount, response.currency?.takeIf { it.isNotBlank() }).joinToString(" ")
    }

    private fun onConfirmClick() {
        confirmed = true
        callback?.onConfirm()
        listener?.onConfirmed()
        // dismissAllowingStateLoss lets the click close the sheet even after the host has saved
        // its state.
        dismissAllowingStateLoss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (!confirmed) {
            callback?.onCancel()
            listener?.onCancelled()
        }
    }

    companion object {
        private const val ARG_RESPONSE = "calculate_response"
        private const val ARG_BUTTON_NAME = "button_name"

        private fun create(response: CalculateResponse?, buttonName: String?) = PriceDetailsBottomSheet().apply {
            // The response travels as JSON, so the sheet can be rebuilt after recreation.
            arguments = bundleOf(
                ARG_RESPONSE to response?.let { Gson().toJson(it) },
                ARG_BUTTON_NAME to buttonName,
            )
        }

        /**
         * Each instance gets only one receiver; the other stays null, and its calls are skipped.
         */
        fun newInstance(callback: Callback?, response: CalculateResponse?, buttonName: String?): PriceDetailsBottomSheet =
            create(response, buttonName).also { it.callback = callback }

        fun newInstance(listener: Listener?, response: CalculateResponse?, buttonName: String?): PriceDetailsBottomSheet =
            create(response, buttonName).also { it.listener = listener }
    }
}

/*
 * Shows payment methods as rows with an icon, a title, an optional subtitle and an info button,
 * highlights the selected method, and passes taps to Callbacks. getItemViewType splits rows into
 * two kinds. Type 1 is a fixed "create wallet" prompt that calls onAddClick. Type 0 is an ordinary
 * method, whose title, colour, subtitle and listeners come from its fields. updateMethods replaces
 * the list and the selection together. setSelectionEnabled controls whether info buttons can
 * appear. Both redraw every row. Long-pressing an ordinary row copies the method id to the
 * clipboard.
 */
package ui.adapters

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.Spannable
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import app.common.PaymentMethodHelper
import app.common.makeVisible
import app.common.setGone

import com.priravik.base.R
import com.priravik.data.repository.payment.api.PaymentMethod
import com.priravik.tools.ViewExtension

class PaymentMethodAdapter(
    private val context: Context,
    private val callbacks: PaymentMethodAdapter.Callbacks,
    private var selectedMethod: PaymentMethod?
) : RecyclerView.Adapter<PaymentMethodAdapter.MethodViewHolder>() {

    /**
     * In the code shown, this flag only decides whether a method's info button is shown.
     */
    private var selectionEnabled = true
    /**
     * Starts as an empty list. updateMethods may set it to null, and getItemCount then reports
     * zero rows.
     */
    private var methods: List<PaymentMethod>? = ArrayList(0)

    // Identifies a method by its id and type; a zero type hash falls back to a fixed value
    private fun methodKey(paymentMethod: PaymentMethod?): Int {
        if (paymentMethod == null) {
            return -1
        }
        // Example: id 5 and a type whose hash is 100 give 105, and a null id counts as 0. Id 6
        // with hash 99 also gives 105, which is why bind compares id and type as well.
        return (paymentMethod.id ?: 0) + (paymentMethod.type.hashCode().takeIf { it != 0 } ?: 2092883)
    }

    private fun onPaymentMethodClick(paymentMethod: PaymentMethod, v: View) {
        callbacks?.onMethodSelected(paymentMethod)
    }

    private fun onAddClick(view: View) {
        callbacks?.onAddClick()
    }

    override fun onBindViewHolder(holder: MethodViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        // getItemViewType only returns 0 or 1, so the inner check picks the register row and the
        // else branch handles ordinary methods.
        if (viewType != 0) {
            if (viewType == 1) {
                // The register row is never highlighted. Clearing the background also drops a
                // highlight left on a recycled holder.
                ViewExtension.setBackground(holder.itemView, null)
                holder.iconView?.setImageResource(R.drawable.ic_account)
                holder.titleView?.text = context.getString(R.string.MaximKasproWallet)
                // Ordinary rows without a description hide the subtitle, so it is shown again
                // here.
                holder.subtitleView.makeVisible()
                holder.subtitleView?.text = context.getString(R.string.CreateKasproWallet)
                val imageView = holder.infoView
                imageView?.setImageResource(R.drawable.goto_button)
                holder.itemView.setOnClickListener { view -> onAddClick(view) }
            }
        } else {
            val paymentMethod = methods?.get(position)
            if (paymentMethod != null) {
                val card = paymentMethod.card
                // An item is highlighted when it matches the selected method by key, id and type,
                // or when nothing is selected and it is the first row.
                if ((selectedMethod != null || position != 0) && (selectedMethod == null || methodKey(selectedMethod) != methodKey(paymentMethod) || (selectedMethod?.id ?: 0) != (paymentMethod.id ?: 0) || selectedMethod?.type != paymentMethod.type)) {
                    ViewExtension.setBackground(holder.itemView, null)
                } else {
                    ViewExtension.setBackground(holder.itemView, ContextCompat.getDrawable(context, R.drawable.selector))
                }
                // PaymentMethodHelper chooses the icon from the method.
                holder.iconView?.setImageResource(PaymentMethodHelper.getPaymentIcon(paymentMethod))
                val balance = paymentMethod.balance
                // The title is chosen in order. Account text with a non-zero balance and a card
                // gives the combined title. A card alone gives the card number. Account text alone
                // gives the account title. Otherwise the name is shown. A zero balance with both
                // account and card therefore shows only the card number.
                if (!paymentMethod.account.isNullOrEmpty() && balance != 0.0 && card != null) {
                    // BUFFER_TYPE SPANNABLE makes getText return a Spannable, so the colour span
                    // below changes the shown text in place.
                    holder.titleView?.setText(String.format(context.getString(R.string.account_and_card_title), paymentMethod.account, card.number), TextView.BufferType.SPANNABLE)
                    val str = holder.titleView?.text as? Spannable
                    val title = str.toString()
                    val account = paymentMethod.account
                    // If the account text is not found in the formatted title, accountStart is -1.
                    // setSpan then throws, the catch swallows it, and the title stays uncoloured.
                    val accountStart = title.indexOf(account ?: "")
                    // Example: an account of "ab12" found at index 8 gives accountEnd 12, so the
                    // span covers characters 8 to 11.
                    val accountEnd = (paymentMethod.account ?: "").length + accountStart
                    // A true available flag gives green. False or null gives red.
                    val color = ContextCompat.getColor(context, if (paymentMethod.available == true) R.color.GreenColor else R.color.RedColor)
                    try {
                        // Exclusive at both ends, so text typed at either edge of the span does not
                        // take the colour.
                        str?.setSpan(ForegroundColorSpan(color), accountStart, accountEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    } catch (error: Throwable) {
                        holder.titleView?.text as? Spannable
                    }
                } else if (card != null) {
                    holder.titleView?.text = card.number
                } else if (!paymentMethod.account.isNullOrEmpty()) {
                    val textView = holder.titleView
                    // Same colouring steps as the combined title, but using the account_title
                    // format.
                    textView?.setText(String.format(context.getString(R.string.account_title), paymentMethod.account), TextView.BufferType.SPANNABLE)
                    val str = holder.titleView?.text as? Spannable
                    val title = str.toString()
                    val account = paymentMethod.account
                    val accountStart = title.indexOf(account ?: "")
                    val accountEnd = (paymentMethod.account ?: "").length + accountStart
                    val color = ContextCompat.getColor(context, if (paymentMethod.available == true) R.color.GreenColor else R.color.RedColor)
                    try {
                        str?.setSpan(ForegroundColorSpan(color), accountStart, accountEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    } catch (error: Throwable) {
                        holder.titleView?.text as? Spannable
                    }
                } else {
                    holder.titleView?.text = paymentMethod.name
                }
                // The subtitle is hidden and cleared when there is no description, so a recycled
                // holder does not keep an older method's text.
                if (!paymentMethod.description.isNullOrEmpty()) {
                    holder.subtitleView.makeVisible()
                    holder.subtitleView?.text = paymentMethod.description
                } else {
                    holder.subtitleView.setGone()
                    holder.subtitleView?.text = ""
                }
                holder.infoView?.contentDescription = context.getString(R.string.PaymentAccountDetails)
                // The info button shows only when selection is enabled and the method has details.
                // Otherwise its listener is removed, so a hidden button holds no earlier method.
                if (selectionEnabled && paymentMethod.hasDetails) {
                    holder.infoView.makeVisible()
                    holder.infoView?.setOnClickListener(InfoClickListener(paymentMethod))
                } else {
                    holder.infoView.setGone()
                    holder.infoView?.setOnClickListener(null)
                }
                // Only methods whose available flag is true can be selected. False or null leaves
                // the row with no click listener.
                if (paymentMethod.available == true) {
                    holder.itemView.setOnClickListener(View.OnClickListener { view -> onPaymentMethodClick(paymentMethod, view) })
                } else {
                    holder.itemView.setOnClickListener(null)
                }
                val num = paymentMethod.id
                // Any id except 0, including null, gets the copy-on-long-press listener.
                if (num == null || num != 0) {
                    holder.itemView.setOnLongClickListener(CopyOnLongClickListener(paymentMethod))
                    // Both branches return, so the reset steps below run only when the method at
                    // this position is null.
                    return
                } else {
                    holder.itemView.setOnLongClickListener(null)
                    return
                }
            }
            // For a null entry, the row is cleared of its highlight, text and listeners, and shows
            // the default account icon.
            ViewExtension.setBackground(holder.itemView, null)
            holder.iconView?.setImageResource(R.drawable.ic_account)
            holder.titleView?.text = ""
            holder.subtitleView?.text = ""
            holder.itemView.setOnClickListener(null)
            holder.itemView.setOnLongClickListener(null)
        }
    }

    override fun getItemCount(): Int {
        return this.methods?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        // getOrNull means a null list or an out-of-range position gives type 0, not an exception.
        return if (this.methods?.getOrNull(position)?.type != "LocalRegisterKaspro") 0 else 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MethodViewHolder {
        return MethodViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_method, parent, false))
    }

    /**
     * Every row's highlight depends on the selection, so the whole list is redrawn rather than
     * single items.
     */
    fun updateMethods(paymentMethods: List<PaymentMethod>?, paymentMethod: PaymentMethod?) {
        this.methods = paymentMethods
        this.selectedMethod = paymentMethod
        notifyDataSetChanged()
    }

    fun setSelectionEnabled(enabled: Boolean) {
        this.selectionEnabled = enabled
        // A full rebind re-runs the info-button check for every row.
        notifyDataSetChanged()
    }

    interface Callbacks {
        fun onMethodInfoClick(paymentMethod: PaymentMethod)

        fun onMethodSelected(paymentMethod: PaymentMethod)

        fun onAddClick()
    }

    private inner class CopyOnLongClickListener(private val method: PaymentMethod) : View.OnLongClickListener {
        override fun onLongClick(v: View): Boolean {
            try {
                (context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager)?.setPrimaryClip(ClipData.newPlainText("Payment method", method.id.toString()))
                Toast.makeText(context, context.getString(R.string.payment_method_copied), Toast.LENGTH_SHORT).show()
            } catch (error: Throwable) {
                error.printStackTrace()
            }
            // Returning true consumes the long press, so the row's click listener is not also
            // triggered by it.
            return true
        }
    }

    private inner class InfoClickListener(private val method: PaymentMethod) : View.OnClickListener {
        override fun onClick(v: View) {
            callbacks?.onMethodInfoClick(method)
        }
    }

    /**
     * All views are looked up with safe casts, so a layout without one of these ids gives a null
     * field, and the null-safe calls that use it are skipped.
     */
    open class MethodViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iconView: ImageView? = itemView.findViewById<View>(R.id.method_icon) as? ImageView
        val infoView: ImageView? = itemView.findViewById<View>(R.id.method_info) as? ImageView
        val subtitleView: TextView? = itemView.findViewById<View>(R.id.method_subtitle) as? TextView
        val titleView: TextView? = itemView.findViewById<View>(R.id.method_title) as? TextView
    }

    companion object
}

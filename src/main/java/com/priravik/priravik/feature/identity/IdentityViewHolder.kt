/*
 * Renders one identity row as a card, marking required items with a red asterisk after the title.
 * A completed row shows a check icon, faded text and its completion note. An open row shows an
 * arrow icon and its subtitle. A tap on the card reports the holder's current position and item to
 * the adapter's listener. Holders are reused, so bind sets every view it touches in both branches.
 */
package com.priravik.priravik.feature.identity

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.priravik.base.R
import app.common.setVisibilityByState
import app.model.IdentityConfig

class IdentityViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    companion object {
        val layoutRes: Int
            get() = LAYOUT_RES
        private val LAYOUT_RES = R.layout.item_identity
    }

    private val rootView: View = itemView
    private val cardRoot: CardView= itemView.findViewById(R.id.cvRoot)
    private val titleView: TextView = itemView.findViewById(R.id.tvTitle)
    private val subtitleView: TextView = itemView.findViewById(R.id.tvSubtitle)
    private val iconView: AppCompatImageView = itemView.findViewById(R.id.ivIcon)

    private fun onRootClick(
        callbacks: IdentityAdapter.ItemClickListener?,
        holder: IdentityViewHolder,
        item: IdentityAdapterItem,
        v: View
    ) {
        // adapterPosition is read at tap time, so it reflects moves made after binding, and it is
        // RecyclerView.NO_POSITION while the row's position is pending or removed.
        callbacks?.onItemClick(holder.adapterPosition, item)
    }

    /**
     * With title "Passport" and isRequired true, the result is "Passport*" with a red asterisk.
     * With isRequired null or false it is just "Passport", and a null title gives "" or "*".
     */
    private fun buildTitle(context: Context, item: IdentityAdapterItem): CharSequence {
        val titleText = SpannableString(item.title ?: "")
        val requasterText = SpannableString("*").apply {
            val color = ContextCompat.getColor(context, R.color.RedColor)
            setSpan(ForegroundColorSpan(color), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return TextUtils.concat(
            titleText,
            (if (item.isRequired== true) requasterText else "")
        )
    }

    fun bind(context: Context, item: IdentityAdapterItem, callbacks: IdentityAdapter.ItemClickListener?) {
        cardRoot.setOnClickListener { v -> onRootClick(callbacks, this, item, v) }
        titleView.text = buildTitle(context, item)
        // A completed row's card stays enabled only for InputKind, and any other kind disables
        // taps. The subtitle is hidden when the completion text is null or empty.
        if (item.isCompleted?.first == true) {
            iconView.setImageResource(R.drawable.ic_check_circle)
            titleView.alpha = 0.5F
            subtitleView.alpha = 0.5F
            subtitleView.text = item.isCompleted?.second
            subtitleView.setVisibilityByState(!item.isCompleted?.second.isNullOrEmpty())
            val isOnClick = item.editType == IdentityConfig.UserIdentity.IdentityKind.InputKind
            cardRoot.isClickable = isOnClick
            cardRoot.isFocusable = isOnClick
            cardRoot.isEnabled = isOnClick
        } else {
            // An open row always restores full alpha and clickability, undoing what a completed
            // row left on a reused holder.
            iconView.setImageResource(R.drawable.goto_button)
            titleView.alpha = 1.0F
            subtitleView.alpha = 1.0F
            subtitleView.text = item.subtitle
            subtitleView.setVisibilityByState(!item.subtitle.isNullOrEmpty())
            cardRoot.isClickable = true
            cardRoot.isFocusable = true
            cardRoot.isEnabled = true
        }
    }
}

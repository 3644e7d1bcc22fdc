/*
 * Shows bank cards in a RecyclerView, optionally followed by one "add card" row. That row is a
 * null entry at the end of the backing list. getItemViewType picks the layout from whether the
 * entry is null, and onBindViewHolder fills only card rows. Tapping a row toggles its checkbox. A
 * check change swaps the checkbox for a progress indicator and reports the card id and new state
 * to the listener, and the next bind, such as after setCards, restores the checkbox. In read-only
 * mode, toggle, check and delete actions are ignored, but the add row still reports clicks.
 */
package ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.makeVisible
import app.common.setInvisible
import com.priravik.base.R
import com.priravik.data.repository.payment.api.BankCard
import com.priravik.priravik.ui.widgets.CustomProgressBar

class BankCardAdapter(cards: List<BankCard?>?, private val addCardAvailable: Boolean, private val listener: BankCardListener): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Host callbacks. onCheckedChanged receives 0 as the id when the card has none.
     */
    interface BankCardListener {
        fun onCheckedChanged(id: Long, active: Boolean)
        fun onDeleteClick(card: BankCard)
        fun onAddClick()
    }

    companion object {
        private const val TYPE_CARD = 0
        private const val TYPE_ADD_CARD = 1
    }

    // a null entry stands for the "add card" row
    private val cards: MutableList<BankCard?> = mutableListOf()
    private var readOnly: Boolean = false

    /**
     * The null placeholder is appended after the given cards, so it is the last row.
     */
    init {
        cards?.let { this.cards.addAll(cards) }
        if (addCardAvailable) {
            this.cards.add(null)
        }
    }

    inner class CardViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val progress: CustomProgressBar = itemView.findViewById(R.id.loader)
        val checkBox: CheckBox = itemView.findViewById(R.id.card_check)
        val title: TextView = itemView.findViewById(R.id.card_title)
        val subtitle: TextView = itemView.findViewById(R.id.card_subtitle)
        val deleteButton: ImageView = itemView.findViewById(R.id.card_delete)
    }

    inner class AddCardViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        private val title: TextView = itemView.findViewById(R.id.add_card_title)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var viewHolder: RecyclerView.ViewHolder? = null

        if (viewType == TYPE_CARD) {
            val cardView: View = LayoutInflater.from(parent.context).inflate(R.layout.item_bank_card, parent, false)
            viewHolder = CardViewHolder(cardView)
        } else {
            val addCardView: View = LayoutInflater.from(parent.context).inflate(R.layout.item_add_bank_card, parent, false)
            val addCardHolder = AddCardViewHolder(addCardView)
            viewHolder = addCardHolder
            // The listener is set once at creation. The position is read at click time because
            // holders are reused.
            addCardView.setOnClickListener { onAddCardClick(addCardHolder, it) }
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // A null entry (the add row) binds nothing. A non-null entry is always given a card
        // holder, because getItemViewType chose TYPE_CARD for it.
        cards.getOrNull(position)?.let { card ->
            val cardHolder: CardViewHolder = (holder as CardViewHolder)

            // Resets the checkbox and loader, since a recycled holder may still show the loader
            // from an earlier check change.
            cardHolder.checkBox.makeVisible()
            cardHolder.progress.setInvisible()
            cardHolder.itemView.setOnClickListener { onCardRowClick(cardHolder, it) }
            // The old listener is cleared before isChecked is set. This way, restoring the stored
            // state does not fire onCardCheckedChanged and report a change to the listener.
            cardHolder.checkBox.setOnCheckedChangeListener(null)
            cardHolder.checkBox.isChecked = card.active
            cardHolder.checkBox.setOnCheckedChangeListener { buttonView, isChecked -> onCardCheckedChanged(cardHolder, card, buttonView, isChecked) }
            cardHolder.title.text = card.title
            cardHolder.subtitle.text = card.subtitle
            cardHolder.deleteButton.setOnClickListener { onCardDeleteClick(card, it) }
        }
    }

    override fun getItemCount(): Int {
        return cards.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (cards.getOrNull(position) == null) TYPE_ADD_CARD else TYPE_CARD
    }

    private fun onCardRowClick(cardHolder: CardViewHolder, view: View) {
        if (readOnly) {
            return
        }
        // toggle fires the checked-change listener, so tapping the row follows the same path as
        // tapping the checkbox.
        cardHolder.checkBox.toggle()
    }

    private fun onCardCheckedChanged(cardHolder: CardViewHolder, card: BankCard, buttonView: CompoundButton, isChecked: Boolean) {
        if (readOnly) {
            return
        }
        // The loader stays visible until this row is bound again.
        cardHolder.checkBox.setInvisible()
        cardHolder.progress.makeVisible()
        listener.onCheckedChanged(card.id ?: 0L, isChecked)
    }

    private fun onCardDeleteClick(card: BankCard, view: View) {
        if (readOnly) {
            return
        }
        listener.onDeleteClick(card)
    }

    private fun onAddCardClick(holder: AddCardViewHolder, view: View) {
        val position: Int = holder.adapterPosition
        // Reports only when the clicked holder is on the last, null entry. A stale position or
        // NO_POSITION (-1) fails the check.
        if (cards.size - 1 == position && cards.getOrNull(position) == null) {
            listener.onAddClick()
        }
    }

    /**
     * Rows are not rebound here; this only changes how later clicks are handled.
     */
    fun setReadOnly(readOnly: Boolean) {
        this.readOnly = readOnly
    }

    fun setCards(list: MutableList<BankCard?>?) {
        // When a list is passed in, the null placeholder is added to that caller's list itself
        // before its contents are copied.
        val newCards = list ?: mutableListOf()
        if (addCardAvailable) {
            newCards.add(null)
        }

        cards.clear()
        cards.addAll(newCards)
        notifyDataSetChanged()
    }
}

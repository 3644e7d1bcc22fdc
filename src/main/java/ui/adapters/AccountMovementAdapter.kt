/*
 * Shows AccountMovement items in a RecyclerView through ListAdapter, building each row in code.
 * onCreateViewHolder assembles the views and stores them in the holder, and onBindViewHolder fills
 * them from the item. The DIFF callback lets submitted lists animate changes: an item is the same
 * when date and description match, and unchanged when the amount matches too.
 */
package ui.adapters

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.priravik.priravik.struct.AccountMovement

/**
 * Rows of the account history: the movement's description and date on the left, its amount on the
 * right. A row click goes to [onItemClick] when one is given.
 */
class AccountMovementAdapter(
    private val context: Context,
    private val onItemClick: ((AccountMovement) -> Unit)?
) : ListAdapter<AccountMovement, AccountMovementAdapter.MovementViewHolder>(DIFF) {

    class MovementViewHolder(
        val row: LinearLayout,
        val description: TextView,
        val date: TextView,
        val amount: TextView
    ) : RecyclerView.ViewHolder(row)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MovementViewHolder {
        /**
         * This is 8 dp in pixels: at density 2.0 it gives 16 px, at 1.5 it gives 12 px, and toInt
         * truncates any fraction.
         */
        val padding = (8 * context.resources.displayMetrics.density).toInt()
        /**
         * Keeps the TextView's current typeface and only adds bold.
         */
        val description = TextView(context).apply { setTypeface(typeface, Typeface.BOLD) }
        val date = TextView(context)
        val texts = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(description)
            addView(date)
        }
        val amount = TextView(context).apply { gravity = Gravity.END or Gravity.CENTER_VERTICAL }
        val row = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setPadding(0, padding, 0, padding)
            // Width 0 with weight 1 gives the texts all the width left after the amount, which
            // wraps its content.
            addView(texts, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(amount, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            ))
        }
        return MovementViewHolder(row, description, date, amount)
    }

    override fun onBindViewHolder(holder: MovementViewHolder, position: Int) {
        val movement = getItem(position)
        // Null fields show as empty text, so a recycled row never keeps the previous item's
        // values.
        holder.description.text = movement.description.orEmpty()
        holder.date.text = movement.date.orEmpty()
        holder.amount.text = movement.amount.orEmpty()
        // A null listener clears any click handler left from an earlier bind, and the row is
        // clickable only when onItemClick is given.
        holder.row.setOnClickListener(onItemClick?.let { click -> { click(movement) } })
        holder.row.isClickable = onItemClick != null
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<AccountMovement>() {
            override fun areItemsTheSame(oldItem: AccountMovement, newItem: AccountMovement): Boolean =
                oldItem === newItem || (oldItem.date == newItem.date && oldItem.description == newItem.description)

            override fun areContentsTheSame(oldItem: AccountMovement, newItem: AccountMovement): Boolean =
                oldItem.date == newItem.date && oldItem.description == newItem.description &&
                    oldItem.amount == newItem.amount
        }
    }
}

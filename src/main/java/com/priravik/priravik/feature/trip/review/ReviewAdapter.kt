/*
 * Shows a checklist of review options followed, when the dataset enables it, by one free-text
 * comment row, and reports every change to a ReviewCallback. The constructor copies the dataset's
 * items, selected keys and comment into adapter-owned state. Binding reads that state, and the
 * checkbox and text listeners, wired once per holder at creation, write back into it before
 * notifying the callback. The comment row is the last position, so every earlier position indexes
 * straight into the items list.
 */
package com.priravik.priravik.feature.trip.review

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.google.android.material.textfield.TextInputLayout
import com.priravik.base.R
import com.priravik.priravik.struct.KeyValue
import com.priravik.tools.AbsTextWatcher

class ReviewAdapter(
    private val callback: ReviewCallback,
    private val dataset: ReviewAdaptedDataset?
) : RecyclerView.Adapter<ViewHolder>() {

    /**
     * Adapter-owned state that binding reads and the listeners update, so scrolled-away rows come
     * back with what the user chose or typed.
     */
    private var items: List<KeyValue> = ArrayList()
    private var selectedIds: HashSet<String> = HashSet()
    private var comment: String = ""

    init {
        applyDataset(dataset?.items, dataset?.selectedKeys, dataset?.comment)
    }

    private fun applyDataset(
        items: List<KeyValue>?,
        selectedIds: HashSet<String>?,
        comment: String?
    ) {
        this.items = items ?: ArrayList(0)
        // Copies the selected keys, so toggling checkboxes never changes the dataset's own set; a
        // null set becomes empty.
        this.selectedIds = selectedIds?.let { HashSet(it) } ?: HashSet()
        this.comment = comment ?: ""
    }

    /**
     * Setting isChecked or the text here also fires the listeners attached in onCreateViewHolder,
     * so binding can call the callback with unchanged state.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            TYPE_ITEM -> {
                val item = items[position]
                (holder as CheckableHolder).run {
                    textView.text = item.value
                    checkBox.isChecked = selectedIds.contains(item.key)
                }
            }
            TYPE_COMMENT -> {
                (holder as CommentHolder).run {
                    commentEditText.setText(comment)

                    // хак для того чтобы курсор был в конце поля ввода
                    runCatching {
                        // Any exception from setSelection is swallowed, so a failed cursor move
                        // never breaks binding.
                        commentEditText.setSelection(comment.length)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (viewType) {
            TYPE_ITEM -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_review, parent, false)
                CheckableHolder(view).apply {
                    // A tap anywhere on the row toggles the checkbox, which runs the same change
                    // listener as a direct tap.
                    itemView.setOnClickListener {
                        checkBox.toggle()
                    }

                    checkBox.setOnCheckedChangeListener { checkBox, isChecked ->
                        val index = adapterPosition
                        // Skips changes on a holder that is no longer bound to a position.
                        if (index == RecyclerView.NO_POSITION) return@setOnCheckedChangeListener

                        val item = items[index]

                        if (isChecked) {
                            selectedIds.add(item.key ?: "")
                        } else {
                            selectedIds.remove(item.key)
                        }
                        // The callback gets the adapter's own set, not a copy, so later toggles
                        // keep changing what it holds.
                        callback.onSelectionChanged(selectedIds)
                    }
                }
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_review_comment, parent, false)
                CommentHolder(view).apply {
                    // Each keystroke stores the whole text, so rebinding restores what was typed.
                    commentEditText.addTextChangedListener(object : AbsTextWatcher() {
                        override fun onTextChanged(
                            s: CharSequence,
                            start: Int,
                            before: Int,
                            count: Int
                        ) {
                            comment = s.toString()
                            callback.onCommentChanged(comment)
                        }
                    })
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // For example, three items with comments enabled give four rows.
        return items.size + if (dataset?.commentEnabled == true) 1 else 0
    }

    override fun getItemViewType(position: Int): Int {
        // With three items and comments enabled, positions 0 to 2 are items and position 3 is the
        // comment.
        val isComment = dataset?.commentEnabled == true && position == itemCount - 1
        return if (isComment) {
            TYPE_COMMENT
        } else {
            TYPE_ITEM
        }
    }

    interface ReviewCallback {
        fun onSelectionChanged(ids: HashSet<String>)
        fun onCommentChanged(comment: String)
    }

    class CheckableHolder(itemView: View) : ViewHolder(itemView) {
        val textView: TextView = itemView.findViewById(R.id.text)
        val checkBox: CheckBox = itemView.findViewById(R.id.checkBox)
    }

    class CommentHolder(itemView: View) : ViewHolder(itemView) {
        private val textInputLayout: TextInputLayout = itemView.findViewById(R.id.tilComment)
        val commentEditText: EditText = itemView.findViewById(R.id.etComment)
    }

    companion object {
        private const val TYPE_ITEM = 1
        private const val TYPE_COMMENT = 2
    }
}

/*
 * Shows a fixed list of instruction entries in a RecyclerView, one row per entry with a step
 * number and the entry's text. onCreateViewHolder inflates the row layout and the holder looks up
 * its two text views once. onBindViewHolder then fills them and tints the number's background.
 */
package com.priravik.priravik.feature.kaspro

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.priravik.base.R
import com.priravik.priravik.struct.KasproTopUpMethodType

class InstructionAdapter(
    private val items: List<KasproTopUpMethodType.Instruction>
) : RecyclerView.Adapter<InstructionAdapter.InstructionViewHolder>() {

    override fun onBindViewHolder(holder: InstructionViewHolder, position: Int) {
        items.getOrNull(position)?.apply {
            // current gives the drawable now being shown, for example the active layer of a state
            // list. Only a GradientDrawable can be recolored with setColor, so any other
            // background keeps its own color.
            val background = holder.numberView.background.current
            if (background is GradientDrawable) {
                background.setColor(ContextCompat.getColor(holder.numberView.context, R.color.KasproInstructionItemBackgroundColor))
            }
            // Numbering is one-based from the adapter position, so position 0 shows "1" and
            // position 4 shows "5".
            holder.numberView.text = (position + 1).toString()
            holder.textView.text = text
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InstructionViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_kaspro_type_instruction, parent,false)
        return InstructionViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    class InstructionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val numberView: TextView = itemView.findViewById(R.id.tvNumber)
        val textView: TextView = itemView.findViewById(R.id.tvText)
    }
}

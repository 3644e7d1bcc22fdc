/*
 * Shows color swatches from a list of color strings and marks the selected one with a selector
 * image. A click reports the color to the listener, records it as selected, and rebinds every row
 * so the previous mark clears.
 */
package ui.adapters

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.common.makeVisible
import app.common.setGone
import com.priravik.base.R

class ColorAdapter(private val colors: List<String>?, private var selectedColor: String?, private val callbacks: ColorSelectListener): RecyclerView.Adapter<ColorAdapter.ColorViewHolder>() {

    interface ColorSelectListener {
        fun onColorSelected(colorValue: String?)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorViewHolder {
        return ColorViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_circle, parent, false))
    }

    /**
     * Color.parseColor throws IllegalArgumentException for strings it cannot parse. A null or
     * empty entry leaves the swatch and selector as the recycled view last had them.
     */
    override fun onBindViewHolder(holder: ColorViewHolder, position: Int) {
        val color = colors?.get(position)
        if (!color.isNullOrEmpty()) {
            // mutate lets this swatch be recolored without changing other views that share the
            // same background drawable.
            val drawable = holder.image?.background?.mutate()?.current as? GradientDrawable
            drawable?.setColor(Color.parseColor(color))

            if (selectedColor != null && color == selectedColor) {
                holder.selector?.makeVisible()
            } else {
                holder.selector?.setGone()
            }
        }

        // A click on a null or empty entry still reports it and makes it the selection.
        holder.itemView.setOnClickListener { onColorClick(holder, color, it) }
    }

    override fun getItemCount(): Int {
        return colors?.size ?: 0
    }

    private fun onColorClick(holder: ColorViewHolder, color: String?, view: View) {
        // The selector is shown at once. The full rebind that follows then redraws every selector
        // from selectedColor.
        holder.selector?.makeVisible()
        callbacks.onColorSelected(color)
        selectedColor = color
        notifyDataSetChanged()
    }

    inner class ColorViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val selector: ImageView? = item.findViewById<View>(R.id.item_circle_selector) as? ImageView
        val image: ImageView? = item.findViewById<View>(R.id.item_circle_image) as? ImageView
    }

}

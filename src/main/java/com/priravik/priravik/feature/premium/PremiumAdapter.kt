/*
 * Shows a list of SharePromoResponseEx items in a RecyclerView, each row with a bitmap looked up
 * in PictureCache by image URL and a title. Every created holder routes its clicks through one
 * ThrottledClickListener shared by the whole adapter. That listener finds the holder's current
 * position and passes the item and its ImageView to the callback. The list is replaced as a whole
 * through updatePremiumList, which rebinds every row.
 */
package com.priravik.priravik.feature.premium

import android.content.Context
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cache.PictureCache
import com.priravik.base.R
import com.priravik.priravik.struct.SharePromoResponseEx
import app.services.AppServices

internal class PremiumAdapter(
    private val context: Context,
    private val callback: PremiumClickListener,
    private var premiumList: List<SharePromoResponseEx> = ArrayList()
) : RecyclerView.Adapter<PremiumAdapter.PremiumViewHolder>() {

    private var pictureCache : PictureCache = AppServices.from(context).storage

    interface PremiumClickListener {
        fun onPremiumClick(item: SharePromoResponseEx, view: View)
    }

    /**
     * One instance serves all rows, so the 1000 ms window is shared: a tap on row B 500 ms after a
     * tap on row A is dropped.
     */
    private val clickListener: ThrottledClickListener =
        object : ThrottledClickListener(1000) {
            override fun onThrottledClick(holder: PremiumViewHolder) {
                // The position is read at click time rather than captured at bind, so it follows
                // list changes made since the row was bound. It is NO_POSITION while the holder
                // has no valid position, and then the click is ignored.
                val position = holder.adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    callback.onPremiumClick(premiumList[position], holder.picture)
                }
            }
        }

    override fun onBindViewHolder(holder: PremiumViewHolder, position: Int) {
        // The image is set only when getBitmap returns non-null; the title is always set.
        premiumList[position].also { item ->
            pictureCache.getBitmap(item.imageUrl)?.also { bitmap ->
                holder.picture.setImageBitmap(bitmap)
            }
            holder.title.text = item.title
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PremiumViewHolder =
        LayoutInflater.from(parent.context)
            .inflate(R.layout.item_premium, parent, false)
            .let {
                PremiumViewHolder(it).apply {
                    // The listener is attached once per created holder rather than on each bind. A
                    // rebound holder keeps the same listener and picks up its new position at
                    // click time.
                    itemView.setOnClickListener { clickListener.onClick(this) }
                }
            }

    override fun getItemCount(): Int = premiumList.size

    fun updatePremiumList(premiumList: List<SharePromoResponseEx>) {
        this.premiumList = premiumList
        // The list is swapped without computing a diff, so every visible row is rebound.
        notifyDataSetChanged()
    }

    class PremiumViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {

        val picture: ImageView = itemView.findViewById(R.id.premium_picture)
        val title: TextView = itemView.findViewById(R.id.premium_title)

    }

    abstract class ThrottledClickListener(private val minimumInterval: Long) {
        /**
         * Null means no click has passed yet, so the first click always goes through.
         */
        private var lastClickTime: Long? = null

        fun onClick(holder: PremiumViewHolder) {
            val currentTime = SystemClock.uptimeMillis()
            val lastTime = lastClickTime

            // The comparison is strict. With a last click at 1000 and an interval of 1000, a click
            // at 2000 is dropped and one at 2001 passes. Dropped clicks do not move lastClickTime.
            if (lastTime == null || currentTime - lastTime > minimumInterval) {
                lastClickTime = currentTime
                onThrottledClick(holder)
            }
        }

        abstract fun onThrottledClick(holder: PremiumViewHolder)
    }

}

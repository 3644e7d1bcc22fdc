/*
 * Shows each AboutApplicationLink as an HTML link, built by filling the link_fmt resource with the
 * link's URL and title. A null list gives zero items. A row is hidden when its title or URL is
 * null or empty, or when building the text throws. Because the row is made visible again before
 * its text is set, recycled holders that were hidden earlier are restored.
 */
package com.priravik.priravik.feature.about

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemAboutApplicationLinkBinding
import com.priravik.base.R
import com.priravik.priravik.struct.login.AboutApplicationLink
import com.priravik.tools.StringExtension
import app.common.makeVisible
import app.common.setGone
import app.ui.misc.ErrorLinkMovementMethod
import app.ui2.AppUtils

internal class AboutLinksAdapter(private val links: List<AboutApplicationLink>?) :
    RecyclerView.Adapter<AboutLinksAdapter.LinkViewHolder>() {

    inner class LinkViewHolder constructor(val binding: ItemAboutApplicationLinkBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LinkViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ItemAboutApplicationLinkBinding.inflate(inflater, parent, false)
        return LinkViewHolder(binding)
    }

    override fun onBindViewHolder(holder: LinkViewHolder, position: Int) {
        // getOrNull returns null for a position past the end, and that then hides the row.
        val link = links?.getOrNull(position)
        holder.binding.run {
            try {
                val ctx = linkText.context
                val linkName = link?.title
                val linkAddress = link?.url
                if (linkName.isNullOrEmpty() || linkAddress.isNullOrEmpty()) {
                    linkText.setGone()
                    // run is inline, so this return leaves onBindViewHolder entirely.
                    return
                }
                linkText.makeVisible()

                if (AppUtils.canOpenWebLinks(ctx)) {
                    linkText.movementMethod = ErrorLinkMovementMethod.getInstance()
                }
                // link_fmt receives the URL first and the title second.
                linkText.text = StringExtension.fromHtml(String.format(ctx.getString(R.string.link_fmt), linkAddress, linkName))
            } catch (e: Throwable) {
                // Any failure while formatting or parsing the HTML hides the row instead of
                // crashing the bind.
                linkText.setGone()
            }
        }
    }

    override fun getItemCount(): Int {
        return links?.size ?: 0
    }
}

package app.chat.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.chat.MessagePosition

/**
 * Vertical spacing of the chat rows: messages inside one run of the same sender are spaced by
 * groupSpacing, and a message that starts a run (or stands alone) by runSpacing from the one
 * above; the first row gets no top space.
 */
class ChatItemSpacing(private val groupSpacing: Int, private val runSpacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position <= 0) {
            outRect.top = 0
            return
        }
        val message = (parent.adapter as? ChatMessageAdapter)?.getMessage(position)
        val insideRun = message?.position == MessagePosition.MIDDLE || message?.position == MessagePosition.LAST
        outRect.top = if (insideRun) groupSpacing else runSpacing
    }
}

/*
 * Keeps its own copy of the route points and shows each one as a plain text row. Removing and
 * dragging change that list first, then notify the adapter, and only then pass the index to the
 * listener, so the listener sees a change the panel already shows. A tap on an address only
 * reports its index. The two checkers in the config decide, for each index, whether a row may be
 * tapped and whether it may be moved or removed. updatePoint is the only way other code changes
 * the list after newInstance.
 */
package com.priravik.priravik.feature.route

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.CoroutineSheetFragment
import app.ui.binding.EditRouteBinding
import com.priravik.priravik.struct.EditRoutePanelConfig
import com.priravik.priravik.struct.RoutePointResponse

/**
 * The route editing panel: the points of the order or trip in order, each one opens the
 * address search (clickOnPoint), a long tap removes it, dragging reorders, and the add button asks
 * for a new point. Shown by DestinationClickCoroutine under the tag "edit_route"; the screens
 * push a picked address back through updatePoint. The listener and config live in the instance
 * only (the view models build the panel anew when it is needed).
 */
class EditRoutePanelFragment : CoroutineSheetFragment() {

    interface Listener {
        fun clickOnAddNewPoint()
        fun changePointPosition(from: Int, to: Int)
        fun clickOnPoint(position: Int)
        fun clickOnRemovePoint(position: Int)
    }

    private var listener: Listener? = null
    private var config: EditRoutePanelConfig? = null
    /**
     * Starts empty; newInstance copies the given points into it, so later changes to the caller's
     * list do not reach the panel.
     */
    private val points = ArrayList<RoutePointResponse>()
    private var binding: EditRouteBinding? = null
    /**
     * Created with the fragment rather than the view, so onCreateView reattaches the same adapter
     * and list after the view is recreated.
     */
    private val adapter = PointsAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = EditRouteBinding.inflate(inflater, container, false)
        binding = b
        b.addressesList.layoutManager = LinearLayoutManager(requireContext())
        b.addressesList.adapter = adapter
        ItemTouchHelper(DragCallback()).attachToRecyclerView(b.addressesList)
        b.addButton.setOnClickListener { listener?.clickOnAddNewPoint() }
        return b.root
    }

    override fun onDestroyView() {
        // Cleared so the fragment instance does not hold the destroyed view tree.
        binding = null
        super.onDestroyView()
    }

    /** Replaces the point at index (a new address picked for it), or appends it after the last one. */
    fun updatePoint(index: Int, point: RoutePointResponse?) {
        point ?: return
        if (index in points.indices) {
            points[index] = point
            adapter.notifyItemChanged(index)
        } else {
            points.add(point)
            adapter.notifyItemInserted(points.size - 1)
        }
    }

    /**
     * A missing config or checker allows the change; for example, a checker that returns false for
     * index 0 makes the first row ignore taps.
     */
    private fun canChange(index: Int): Boolean = config?.allowedChangedChecker?.invoke(index) ?: true

    private fun canMoveOrRemove(index: Int): Boolean = config?.allowedChangedCheckerAlt?.invoke(index) ?: true

    private inner class PointsAdapter : RecyclerView.Adapter<PointHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PointHolder {
            val text = TextView(parent.context)
            val pad = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, parent.resources.displayMetrics).toInt()
            text.setPadding(pad, pad, pad, pad)
            text.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return PointHolder(text)
        }

        override fun onBindViewHolder(holder: PointHolder, position: Int) {
            val point = points[position]
            holder.text.text = point.addressText().orEmpty()
            holder.text.setOnClickListener {
                // The position is read at click time, because the position given at bind time goes
                // stale after moves and removals.
                val index = holder.bindingAdapterPosition
                if (index != RecyclerView.NO_POSITION && canChange(index)) listener?.clickOnPoint(index)
            }
            holder.text.setOnLongClickListener {
                val index = holder.bindingAdapterPosition
                // A route keeps at least its start and one destination.
                if (index == RecyclerView.NO_POSITION || points.size <= 2 || !canMoveOrRemove(index)) return@setOnLongClickListener false
                // The list shrinks before the adapter is notified, and the listener gets the index
                // the row had before removal.
                points.removeAt(index)
                notifyItemRemoved(index)
                listener?.clickOnRemovePoint(index)
                true
            }
        }

        override fun getItemCount(): Int = points.size
    }

    private class PointHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    /**
     * The swipe directions are 0, so rows cannot be swiped and onSwiped does nothing.
     */
    private inner class DragCallback : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {
        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            val from = viewHolder.bindingAdapterPosition
            val to = target.bindingAdapterPosition
            // NO_POSITION appears while a holder is being removed or rebound, and the move is then
            // refused.
            if (from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION) return false
            // Both ends must allow moving, so a fixed point cannot be pushed aside by dragging
            // another row onto it. For example, dragging row 3 to row 1 removes index 3 and
            // inserts it at 1, rows 1 and 2 become 2 and 3, and the listener gets (3, 1).
            if (!canMoveOrRemove(from) || !canMoveOrRemove(to)) return false
            val point = points.removeAt(from)
            points.add(to, point)
            adapter.notifyItemMoved(from, to)
            listener?.changePointPosition(from, to)
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
    }

    companion object {
        fun newInstance(
            config: EditRoutePanelConfig,
            points: ArrayList<RoutePointResponse>,
            listener: Listener?,
        ): EditRoutePanelFragment = EditRoutePanelFragment().apply {
            this.config = config
            this.points.addAll(points)
            this.listener = listener
        }
    }
}

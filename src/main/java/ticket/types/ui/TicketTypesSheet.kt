/*
 * Shows a bottom sheet listing ticket types from a view model and passes the tapped type to a
 * listener. After onViewCreated, three LiveData streams drive the view. Loading toggles the
 * progress indicator and hides the list, the type list fills the adapter, and any error closes the
 * sheet. The first fill grows the list from zero height with an animation, and later fills swap
 * the adapter without one.
 */
package ticket.types.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import app.common.makeVisible
import app.common.setGone
import app.dialog.SlidePanelFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.priravik.base.R
import com.priravik.priravik.feature.tickettypes.TicketTypesViewModel
import com.priravik.priravik.struct.KeyValue
import animation.MarkerHideInterpolator
import ui.adapters.KeyValueAdapter

class TicketTypesSheet: TicketTypesSheetBase(), KeyValueAdapter.Callback {

    interface TypeSelectionListener {
        fun onTypeSelected(item: KeyValue)
    }

    companion object {
        /**
         * The listener lives only in a field, so it is null on any instance not built here.
         */
        fun newInstance(listener: TypeSelectionListener?): TicketTypesSheet {
            val sheet = TicketTypesSheet()
            sheet.listener = listener
            return sheet
        }
    }

    private var listener: TypeSelectionListener? = null
    private val viewModel: TicketTypesViewModel by viewModels()

    /**
     * Notifies first and then hides the sheet, which still closes when there is no listener.
     */
    override fun onKeyValueClick(item: KeyValue) {
        listener?.onTypeSelected(item)
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        title.setText(R.string.selectTypeTicket)
        // While loading, the list leaves the layout and comes back only through populateTypes.
        viewModel.loading.observe(viewLifecycleOwner, Observer {
            progress.visibility = if (it) View.VISIBLE else View.INVISIBLE
            if (it)
                recyclerView.setGone()
        })
        viewModel.tickets.observe(viewLifecycleOwner, Observer { types ->
            populateTypes(types)
        })
        // Any error value closes the sheet, and its content is never read.
        viewModel.error.observe(viewLifecycleOwner, Observer {
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
        })
    }

    private var animator: ValueAnimator? = null

    private fun populateTypes(types: List<KeyValue>) {
        // The list animates when no adapter is set or the current one is empty, so after an empty
        // first result the next result animates again.
        if (recyclerView.adapter == null || recyclerView.adapter?.itemCount == 0) {
            // first fill: grow the list from zero to its measured height
            recyclerView.setGone()
            recyclerView.adapter = TicketTypeAdapter(types.toMutableList(), this)

            // Measuring unconstrained gives the full content height that the animation grows
            // toward.
            recyclerView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            val height = recyclerView.measuredHeight

            // Collapsing the list before showing it stops it appearing at full height for a frame.
            recyclerView.layoutParams.height = 0
            recyclerView.requestLayout()
            recyclerView.makeVisible()

            animator?.cancel()
            animator = ValueAnimator.ofInt(0, height)
            animator?.interpolator = MarkerHideInterpolator()
            animator?.duration = resources.getInteger(android.R.integer.config_longAnimTime).toLong()
            animator?.addUpdateListener { updateHeight(it) }
            animator?.addListener(object: AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Goes back to WRAP_CONTENT so later content changes can resize the list.
                    recyclerView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    recyclerView.requestLayout()
                }
            })
            animator?.start()
        } else {
            recyclerView.adapter = TicketTypeAdapter(types.toMutableList(), this)
            recyclerView.makeVisible()
        }
    }

    private fun updateHeight(animation: ValueAnimator) {
        // The cast holds because the animator is built with ofInt.
        recyclerView.layoutParams.height = (animation.animatedValue as Int)
        recyclerView.requestLayout()
    }
}

/*
 * Shows a bottom sheet that loads a ride's call contacts and lets the user choose a way to reach
 * one. newInstance packs the ride id, place and two flags into the arguments. onViewCreated reads
 * them back, or reads them from saved state, then observes the view model's loading, error and
 * contacts data and starts the load. Contacts are bound into a CallMethodAdapter, whose callbacks
 * pass the choice to the Listener and hide the sheet. Errors and empty results go through
 * showPlace, which either leaves the text to the listener or animates the sheet to show it.
 */
package app.callmethods

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.ui2.AnimationHelper
import app.dialog.SlidePanelFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.priravik.base.R
import com.priravik.priravik.feature.trip.call.CallMethodsViewModel
import com.priravik.priravik.struct.status.CallContactResponse
import com.priravik.priravik.struct.status.CallMethodResponse
import app.common.makeVisible
import app.common.setGone
import app.common.setInvisible
import app.common.setVisibilityByState
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator

class CallMethodsFragment : SlidePanelFragment() {

    companion object {
        fun newInstance(
            tripId: Long?,
            place: String?,
            listener: Listener?,
            forFeedback: Boolean = false,
            availableTicket: Boolean = false
        ): CallMethodsFragment {
            // The listener is only held in a field, not in the bundle, so setListener is the only
            // way to set it again after the fragment is recreated.
            return CallMethodsFragment()
                .also { it.setListener(listener) }
                .also {
                    it.arguments = Bundle()
                        .also { it.putLong(KEY_RIDE_ID, tripId ?: -1) }
                        .also { it.putString(KEY_PLACE, place) }
                        .also { it.putBoolean(KEY_FOR_FEEDBACK, forFeedback) }
                        .also { it.putBoolean(KEY_ADD_TICKET, availableTicket) }
                }
        }

        private const val KEY_RIDE_ID = "ride_id"
        private const val KEY_PLACE = "call_methods_fragment_place"
        private const val KEY_FOR_FEEDBACK = "call_methods_fragment_for_feedback"
        private const val KEY_ADD_TICKET = "call_methods_fragment_add_ticket"
    }

    // The sheet has no Hilt base of its own: the view model comes from the host (Hilt) activity's
    // factory, kept in the sheet's own store.
    private val viewModel: CallMethodsViewModel by viewModels(factoryProducer = { requireActivity().defaultViewModelProviderFactory })

    private var rideId: Long = -1
    private var place: String? = null
    private var forFeedback: Boolean = false
    private var addTicket: Boolean = false
    private var listener: Listener? = null
    /**
     * Kept so that a later bind can cancel a grow animation that is still running before it starts
     * a new one.
     */
    private var animator: ValueAnimator? = null

    private fun showPlace(text: String?) {
        // Shown in the sheet only when the listener did not handle the text itself
        if (listener?.handlePlace(text)?.not() != false && !text.isNullOrBlank()) {
            // Halfway through the height change, the list is swapped for the message text. At the
            // end the height returns to WRAP_CONTENT so the sheet can resize for later content.
            AnimationHelper.animateHeightChange(requireView(), 150,
                onHalfWayAnimation = {
                    emptyItems.text = text
                    emptyItems.makeVisible()
                    title.setGone()
                    recyclerView.setGone()
                }, onEndAnimation = {
                requireView().layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                requireView().requestLayout()
            }).start()
        } else {
            // Reached when the listener handled the text or the text is blank, so the sheet is
            // dismissed instead of staying empty.
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
        }
    }

    private fun showContacts(list: List<CallContactResponse>, fromServer: Boolean, newLayout: Boolean) {
        // Each call replaces both the title and the adapter, so what is shown comes from the most
        // recent contact passed in.
        fun bind(contact: CallContactResponse?) {
            title.text = if (newLayout) {
                getString(R.string.contact_methods_title)
            } else {
                val tripLabel = contact?.title
                // In the old layout, the contact's own title is used when it is non-blank, with
                // the generic title as a fallback.
                if (tripLabel.isNullOrBlank()) getString(R.string.contact_methods_title) else tripLabel
            }
            recyclerView.adapter = CallMethodAdapter(
                contact?.methods ?: emptyList(),
                object : CallMethodAdapter.Callback {
                    override fun onMethodSelected(method: CallMethodResponse) {
                        // The contact is null only in the new-layout case with no contacts, where
                        // method taps do nothing.
                        if (null == contact) return
                        listener?.onMethodSelected(
                            CallContactResponse(id = contact.id, title = contact.title, methods = listOf(method)),
                            newLayout
                        )
                        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
                    }

                    override fun onChatSelected() {
                        listener?.onSkip()
                        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
                    }

                    override fun onTicketSelected() {
                        listener?.onTicketSelected()
                        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
                    }
                },
                newLayout,
                addTicket
            )
            if (fromServer) {
                progress.setInvisible()
                recyclerView.apply {
                    // Passing 0 for both specs means UNSPECIFIED, so this measures the list's
                    // natural height with no limit from the parent.
                    measure(0, 0)
                }
                // Grow the list from zero to its measured height
                val finalHeight = recyclerView.measuredHeight
                recyclerView.also {
                    // The height is set to zero before the list is made visible, so it does not
                    // appear at full size for a frame before the animation starts.
                    it.layoutParams.height = 0
                    it.requestLayout()
                }
                recyclerView.makeVisible()
                animator?.cancel()
                // For example, a measured height of 300 px is animated from 0 to 300 over the
                // platform's long animation time. Each frame sets the list height to the current
                // value.
                animator = ValueAnimator.ofInt(0, finalHeight).apply {
                    interpolator = LinearOutSlowInInterpolator()
                    duration = resources.getInteger(android.R.integer.config_longAnimTime).toLong()
                    addUpdateListener { animation ->
                        recyclerView.also {
                            it.layoutParams.height = animation.animatedValue as Int
                            it.requestLayout()
                        }
                    }
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animator: Animator) {
                            recyclerView.also {
                                // After the animation ends, WRAP_CONTENT is set again so the list
                                // can resize if its items change.
                                it.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                                it.requestLayout()
                            }
                        }
                    })
                }.also {
                    animator = it
                    it.start()
                }
            } else {
                recyclerView.makeVisible()
            }
        }

        if (list.isNotEmpty()) {
            // The old adapter is dropped before binding new contacts.
            recyclerView.adapter = null
            list.forEach { bind(it) }
        } else if (newLayout) {
            recyclerView.adapter = null
            // The new layout still binds with no contact: it uses an empty method list and the
            // generic title.
            bind(null)
        } else {
            // The old layout treats an empty list as an error and shows the generic error text.
            showPlace(getString(R.string.ProgramErrorMsg))
        }
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    override fun onDetach() {
        // Clearing the listener here means later callbacks, such as a late handlePlace, never
        // reach a detached host.
        setListener(null)
        super.onDetach()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // All four values are written, so the restore in onViewCreated does not need the arguments
        // after recreation.
        outState.putLong(KEY_RIDE_ID, rideId)
        outState.putString(KEY_PLACE, place)
        outState.putBoolean(KEY_FOR_FEEDBACK, forFeedback)
        outState.putBoolean(KEY_ADD_TICKET, addTicket)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When a saved state exists it replaces the arguments entirely; all four values are
        // saved, so after recreation they are read back from it.
        with(savedInstanceState ?: arguments) {
            (this?.getLong(KEY_RIDE_ID) ?: -1).also { rideId = it }
            place = this?.getString(KEY_PLACE)
            forFeedback = this?.getBoolean(KEY_FOR_FEEDBACK) ?: false
            addTicket = this?.getBoolean(KEY_ADD_TICKET) ?: false
        }

        viewModel.loading.observe(viewLifecycleOwner) {
            // Loading shows the progress view. Otherwise the view is INVISIBLE rather than GONE,
            // so it keeps its space.
            progress.setVisibilityByState(it, View.VISIBLE, View.INVISIBLE)
        }

        viewModel.error.observe(viewLifecycleOwner) {
            showPlace(it)
        }

        viewModel.contacts.observe(viewLifecycleOwner) {
            // The triple carries the contact list, a from-server flag that enables the grow
            // animation, and the new-layout flag.
            showContacts(it.first, it.second, it.third)
        }

        // The load uses the values restored just above, so it must run after that block.
        viewModel.loadCallContacts(rideId, place, forFeedback)
    }

    interface Listener {
        /** True when the host shows the text itself; by default the sheet shows it. */
        fun handlePlace(text: String?): Boolean = false
        fun onTicketSelected()
        fun onSkip()
        fun onMethodSelected(contact: CallContactResponse, newLayout: Boolean)
    }

}

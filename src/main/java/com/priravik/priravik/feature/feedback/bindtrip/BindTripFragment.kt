/*
 * Shows a list of rides and reports the user's choice to the hosting activity through
 * BindTripListener. onAttach requires the host to implement that listener. onViewCreated registers
 * BindTripViewModel as an observer of the view lifecycle and watches its result, which pairs a
 * ride list with a total. An empty list immediately reports onNoRidesAvailable. Otherwise the
 * rides are converted into SimpleRidesAdapter items, and taps come back through onRideSelected as
 * onRideBound.
 */
package com.priravik.priravik.feature.feedback.bindtrip

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.priravik.priravik.feature.core.BaseViewFragment
import com.google.android.material.snackbar.Snackbar
import com.priravik.base.R
import app.ui.binding.RidesFragmentBinding
import app.ui2.SnackbarHelper

class BindTripFragment : BaseViewFragment(), SimpleRidesAdapter.RideClickListener {

    interface BindTripListener {

        fun onNoRidesAvailable()

        fun onRideBound(rideId: Long)

    }

    private lateinit var binding: RidesFragmentBinding
    /**
     * The adapter is lazy because requireContext works only once the fragment is attached. It is
     * first created in onViewCreated.
     */
    private val adapter by lazy { SimpleRidesAdapter(context = requireContext(), callback = this) }

    private var listener: BindTripListener? = null

    private val viewModel: BindTripViewModel by viewModels()

    /**
     * Every failure shows the same connection-error message with a long duration.
     */
    fun showLoadError(e: Exception?) {
        showSnackMessage(getString(R.string.ConnectionErrorMsg), Snackbar.LENGTH_LONG)
    }

    override fun showSnack(message: String?, duration: Int): Snackbar? {
        // The snackbar is anchored to the trips list, and the base implementation is used when the
        // helper returns null.
        return SnackbarHelper.makeSnackbar(binding.trips, message, duration) ?: super.showSnack(message, duration)
    }

    override fun onRideSelected(rideId: Long) {
        listener?.onRideBound(rideId)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // A host that does not implement BindTripListener fails at attach time rather than later
        // when a ride is picked.
        if (context is BindTripListener ) {
            listener = context
        } else {
            throw RuntimeException("Context must implement RidesFragment.Callbacks")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = RidesFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // This undoes the addObserver from onViewCreated, so the view model stops following a view
        // that no longer exists.
        viewLifecycleOwner.lifecycle.removeObserver(viewModel)
    }

    override fun onDetach() {
        super.onDetach()
        // Clearing the listener keeps late callbacks from reaching a host the fragment has left.
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.trips.setAdapter(adapter)

        viewLifecycleOwner.lifecycle.addObserver(viewModel)
        // Observing with viewLifecycleOwner stops delivery once this view is destroyed. The result
        // is destructured into rides and total.
        viewModel.result.observe(viewLifecycleOwner) { (rides, total) ->

            if (rides.isEmpty()) {
                listener?.onNoRidesAvailable()
            } else {
                val list = mutableListOf<SimpleRidesAdapter.SimpleRideItem>()
                for (ride in rides) {
                    // Rides for which toAdapterItem returns null are dropped, so 3 rides with one
                    // null conversion give a list of 2 items.
                    toAdapterItem(ride, total, requireContext())?.let { item ->
                        list.add(item)
                    }
                }
                // The adapter's rows are replaced with the freshly built list on each result.
                adapter.setTrips(list)
            }
        }
    }
}

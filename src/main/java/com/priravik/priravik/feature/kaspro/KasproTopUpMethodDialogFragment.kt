/*
 * Shows a dialog that lists top-up methods from KasproWalletTopUpViewModel and opens a method
 * screen when a row is tapped. onViewCreated sets the title, observes the loading and methods
 * LiveData, then asks the view model to load methods. Each list of methods replaces the
 * RecyclerView adapter. Only the first non-empty list is animated in, and an empty list shows the
 * empty placeholder instead.
 */
package com.priravik.priravik.feature.kaspro

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.distinctUntilChanged
import androidx.recyclerview.widget.RecyclerView
import app.common.makeVisible
import app.common.setGone
import app.common.setInvisible
import app.common.setVisibilityByState
import app.ui2.AnimationHelper
import com.priravik.base.R
import com.priravik.priravik.struct.KasproTopUpMethod

class KasproTopUpMethodDialogFragment : KasproFragmentBase() {

    companion object {
        private const val EXTRA_WALLET_ID = "extraWalletId"

        /**
         * The wallet id, which may be null, is stored in the fragment arguments under
         * EXTRA_WALLET_ID.
         */
        fun newInstance(walletId: String?) : KasproTopUpMethodDialogFragment {
            return KasproTopUpMethodDialogFragment().apply {
                arguments = bundleOf(
                    EXTRA_WALLET_ID to walletId
                )
            }
        }
    }

    private val viewModel by viewModels<KasproWalletTopUpViewModel>()

    private fun KasproWalletTopUpViewModel.subscribe() {
        // distinctUntilChanged drops values equal to the last one, so the same loading state or
        // list is not applied twice. The fragment is the lifecycle owner for both observers.
        loading.distinctUntilChanged().observe(this@KasproTopUpMethodDialogFragment, ::applyLoadingState)
        methods.distinctUntilChanged().observe(this@KasproTopUpMethodDialogFragment, ::updateMethods)
    }

    private fun applyLoadingState(loading: Boolean) {
        // The progress view is passed View.INVISIBLE as its hidden state, so it keeps its place in
        // the layout while hidden.
        progress.setVisibilityByState(loading, invisibleState = View.INVISIBLE)
    }

    private fun updateMethods(items: List<KasproTopUpMethod>) = with(recyclerView) {
        if (items.isNotEmpty()) {
            title.makeVisible()
            emptyItems.setGone()

            // The adapter is still null only before the first non-empty list is bound, so the
            // entry animation below runs once.
            val isFirstLoad = adapter == null
            adapter = KasproTopUpMethodAdapter(items, object : KasproTopUpMethodAdapter.OnItemClickListener {
                override fun onItemClick(item: KasproTopUpMethod) {
                    // Dismissing with state loss allowed avoids an exception if the fragment state
                    // was already saved. The activity is then started for the tapped method.
                    dismissAllowingStateLoss()
                    startActivity(KasproWalletTopUpMethodActivity.createIntent(requireContext(), item))
                }
            })
            if (isFirstLoad) {
                if (items.size > 1) {
                    // A measure spec of 0 means UNSPECIFIED with size 0, so measuredHeight becomes
                    // the list's full wanted height. The list grows from height 0 to that height.
                    measure(0, 0)
                    AnimationHelper.createHeightAnimator(
                        this,
                        0,
                        measuredHeight,
                        resources.getInteger(android.R.integer.config_longAnimTime),
                        actionEnd = { makeVisible() }
                    ).start()
                } else {
                    // With a single item the list fades from alpha 0 to 1 over 300 ms instead. Any
                    // running view animation is cancelled first.
                    alpha = 0f
                    animate().cancel()
                    animate().alpha(1f)
                        .setDuration(300)
                        .withStartAction { makeVisible() }
                        .start()
                }
            } else {
                makeVisible()
            }
        } else {
            // Only the title and placeholder change here; the RecyclerView keeps whatever
            // visibility it already had.
            title.setInvisible()
            emptyItems.makeVisible()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        title.setText(R.string.SelectTopUpMethod)

        viewModel.subscribe()
        viewModel.loadMethods()
    }
}

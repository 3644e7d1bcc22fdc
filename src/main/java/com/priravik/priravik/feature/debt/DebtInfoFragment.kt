/*
 * Shows the debt sheet in two phases: onViewCreated shows the progress, hides the picture, wires
 * the details and OK buttons, then follows the view model's LoadState, and render switches the
 * views on each state. A Failure shows a toast and closes the sheet. The binding exists only
 * between onCreateView and onDestroyView, and every use of it returns early when it is null.
 */
package com.priravik.priravik.feature.debt

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.analytics3.ArrearsTracker
import app.ui.binding.DebtInfoBinding
import app.ui.misc.ToastUtils
import com.google.android.material.button.MaterialButton
import com.priravik.base.R
import javax.inject.Inject

/**
 * Bottom sheet with the passenger's debt: title and description from the server, the picture once
 * the cache has it, and a link to the list of orders behind the debt.
 */
class DebtInfoFragment : DebtFragmentHiltBase() {

    @Inject
    lateinit var arrearsTracker: ArrearsTracker

    private val viewModel: DebtInfoViewModel by viewModels()

    private var binding: DebtInfoBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DebtInfoBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        // These starting values hold until a Loaded or Failure state arrives, because Success
        // changes only the texts.
        binding.progress.visibility = View.VISIBLE
        binding.mascot.visibility = View.GONE

        // Both buttons report their action to the tracker before the sheet closes, so the event is
        // recorded even though the dialog goes away right after.
        binding.details.setOnClickListener {
            arrearsTracker.onArrearsAction("details")
            startActivity(Intent(requireContext(), DebtDetailsActivity::class.java))
            dismissAllowingStateLoss()
        }

        // The OK button is built in code and appended to buttonContainer, after any views the
        // layout already puts there.
        val okButton = MaterialButton(requireContext()).apply { setText(R.string.Ok) }
        okButton.setOnClickListener {
            arrearsTracker.onArrearsAction("ok")
            dismissAllowingStateLoss()
        }
        binding.buttonContainer.addView(okButton)

        // Observing with viewLifecycleOwner stops the updates once the view is destroyed, so a
        // later state never reaches a stale binding.
        viewModel.state.observe(viewLifecycleOwner) { state -> render(state) }
    }

    private fun render(state: LoadState) {
        val binding = binding ?: return
        when (state) {
            is LoadState.Success -> {
                // The texts are shown at once; the progress stays until the picture is known.
                binding.title.text = state.response.title
                binding.description.text = state.response.text
            }
            is LoadState.Loaded -> {
                binding.progress.visibility = View.GONE
                binding.title.text = state.response.title
                binding.description.text = state.response.text
                // A null picture leaves the mascot hidden, as set in onViewCreated, and only the
                // texts show.
                if (state.picture != null) {
                    binding.mascot.setImageBitmap(state.picture)
                    binding.mascot.visibility = View.VISIBLE
                }
                // Only Loaded reports the sheet as shown, so a Success that never becomes Loaded
                // is not counted.
                arrearsTracker.onArrearsShown(true)
            }
            is LoadState.Failure -> {
                binding.progress.visibility = View.GONE
                arrearsTracker.onArrearsShown(false)
                // A null message falls back to the generic error text. Without a context the toast
                // is skipped, but the sheet is still dismissed.
                context?.let { ToastUtils.showText(it, state.message ?: getString(R.string.ProgramErrorMsg), false) }
                dismissAllowingStateLoss()
            }
        }
    }

    override fun onDestroyView() {
        // The binding is cleared before super so that any late call into render returns at its
        // null check.
        binding = null
        super.onDestroyView()
    }
}

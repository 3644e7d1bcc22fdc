/*
 * Shows the trip review screen: a list of review options, an optional comment and a single Done
 * button. On create it wires the toolbar, progress bar and list, observes the view model's result,
 * error and dataset streams, and then asks the view model to restore state from the saved bundle
 * or, on first launch, from the launch intent extras. Each dataset emission builds a fresh adapter
 * whose callbacks push the comment and selected keys back into the view model. Tapping Done shows
 * loading and sends the review; a result closes the screen, and an error hides loading and shows a
 * message.
 */
package com.priravik.priravik.feature.trip.review

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.createIntentWithExtras
import app.common.setActionBarBackIcon
import app.ui2.SnackbarHelper
import app.ui.binding.ReviewRideBinding
import com.google.android.material.snackbar.Snackbar
import com.priravik.base.R
import com.priravik.priravik.ui.widgets.TextAccentButton
import java.util.Locale

class ReviewTripActivity : ReviewTripActivityBase() {

    private lateinit var binding: ReviewRideBinding
    private val viewModel: ReviewTripViewModel by viewModels()

    /**
     * Anchors the snackbar to the save button, and falls back to the base class behaviour when the
     * helper returns null.
     */
    override fun showSnackbar(message: String?, duration: Int): Snackbar? {
        return SnackbarHelper.makeSnackbar(binding.saveButton, message, duration)
            ?: super.showSnackbar(message, duration)
    }

    /**
     * Covers failures reported through the base class rather than the view model's error stream;
     * loading is hidden so the screen is not left blocked, and the same generic text is shown
     * whatever the exception.
     */
    override fun onError(e: Exception?) {
        super.onError(e)
        hideLoading()
        showMessage(getString(R.string.ProgramErrorMsg))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ReviewRideBinding.inflate(layoutInflater)

        // When setContentViewSafely reports failure, the rest of setup is skipped, including the
        // observers and the state restore.
        if (!setContentViewSafely(binding.root)) {
            return
        }

        setToolbar(binding.toolbarInclude.toolbar)
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowHomeEnabled(true)
            actionBar.setActionBarBackIcon(this)
            actionBar.setHomeActionContentDescription(R.string.back)
            actionBar.setTitle(R.string.review_ride_title)
        }

        setProgressBar(binding.progressInclude.progressBar)

        val layoutManager = LinearLayoutManager(this)
        binding.recyclerView.layoutManager = layoutManager

        // Locale.ROOT keeps the upper-casing independent of the device locale, so a Turkish
        // locale, for example, does not change how the letter i is cased.
        val doneText = getString(R.string.Done).uppercase(Locale.ROOT)
        binding.saveButton.setSectionText(0, doneText)
        // Any section index triggers the send; the index i is not used.
        binding.saveButton.setCallbacks(object : TextAccentButton.SectionClickListener {
            override fun onSectionClick(i: Int) {
                showLoading(getString(R.string.saving_review))
                viewModel.sendReview()
            }
        })

        // Result fires both after a successful send and when restoreState finds no trip id, so in
        // either case the screen closes.
        viewModel.result.observe(this) {
            hideLoading()
            finish()
        }
        // A null or empty server message falls back to the generic error text; the screen stays
        // open, so Done can be tapped again.
        viewModel.error.observe(this) {
            hideLoading()
            val text = if (it.isNullOrEmpty()) {
                getString(R.string.ProgramErrorMsg)
            } else {
                it
            }
            showMessage(text)
        }
        // A new adapter is created for each dataset emission, so every restore replaces the list;
        // edits flow back into the view model, which keeps them for saveState and sendReview.
        viewModel.dataset.observe(this) {
            val adapter = ReviewAdapter(object : ReviewAdapter.ReviewCallback {
                override fun onCommentChanged(comment: String) {
                    viewModel.setComment(comment)
                }

                override fun onSelectionChanged(keys: HashSet<String>) {
                    viewModel.setSelectedKeys(keys)
                }

            }, it)
            binding.recyclerView.adapter = adapter
        }
        // A saved bundle is preferred over the intent extras, so the selections and comment saved
        // in onSaveInstanceState are restored after recreation.
        viewModel.restoreState(savedInstanceState ?: intent.extras)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.getItemId() == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Writes the trip id, rating, keys and comment to the bundle that restoreState reads on
        // recreation.
        viewModel.saveState(outState)
    }

    companion object {
        /**
         * These keys match the view model's top-level constants, which lets restoreState find the
         * launch values in the intent extras.
         */
        private const val EXTRA_TRIP_ID = "extraTripId"
        private const val EXTRA_LIKE = "extraLike"
        fun start(context: Context, tripId: Long?, isPositive: Boolean) {
            context.startActivity(
                createIntentWithExtras(
                    context,
                    ReviewTripActivity::class.java,
                    Pair(EXTRA_TRIP_ID, tripId),
                    Pair(EXTRA_LIKE, isPositive)
                )
            )
        }
    }
}

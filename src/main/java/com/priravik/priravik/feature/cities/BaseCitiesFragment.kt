/*
 * Shows a searchable list screen whose app bar slides down into view once loading state first
 * arrives. The list gets a shimmer loading view, an empty view and dividers, and it hides the
 * keyboard when the user starts dragging. The app bar begins shifted up by its own measured
 * height. The first state from the activity-scoped view model brings it back to zero, either
 * animated or at once, while the content's top padding grows by the same amount. Subclasses read
 * binding and viewModel only after onCreateView has run.
 */
package com.priravik.priravik.feature.cities

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import com.priravik.base.R
import app.common.setPaddingTop
import app.common.setToolbarBackIcon
import com.priravik.priravik.feature.core.BaseViewFragment
import app.ui.binding.FragmentCountriesCitiesBinding
import app.ui.misc.PlateDividerDecoration
import com.priravik.priravik.extensions.hideKeyboard
import kotlin.math.abs

open class BaseCitiesFragment : BaseViewFragment() {

    /**
     * Scoped to the activity, so every fragment of the same activity shares this one view model
     * and its state.
     */
    protected val viewModel: CitiesViewModel by activityViewModels()
    /**
     * Assigned in onCreateView; reading it earlier throws.
     */
    protected lateinit var binding: FragmentCountriesCitiesBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentCountriesCitiesBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding.list) {
            setEmptyView(binding.notFoundView)
            addItemDecoration(PlateDividerDecoration(requireContext()))
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        hideKeyboard(recyclerView)
                    }
                }
            })
            binding.shimmerEmpty.root.inflatePlaceholders(2, 6, binding.shimmerEmpty.shimmerItemsContainer)
            setLoadingView(binding.shimmerEmpty.root)
            setForceShow(true)
        }

        // Measuring with UNSPECIFIED gives the bar's natural height before any layout pass, so the
        // offset set below is its real height rather than zero.
        binding.appBar.root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)

        // Keep the app bar above the screen until the first loading state arrives
        binding.appBar.root.translationY = binding.appBar.root.measuredHeight * -1f


        // With denyClose set, no back icon or navigation listener is installed, so the toolbar
        // offers no way back.
        if (!viewModel.denyClose) {
            binding.appBar.toolBar.apply { setToolbarBackIcon(requireContext()) }.also { toolbar ->
                toolbar.setNavigationContentDescription(R.string.back)
                toolbar.setNavigationOnClickListener(::onNavigationClick)
            }
        }

        // The first flag chooses between the "no data" state (search and shimmer hidden, message
        // shown) and the searchable state; the second decides whether the bar slides in or jumps.
        viewModel.loadingLiveData.observe(viewLifecycleOwner) { state ->
            val (showSearchPanel, showPlaceholderView) = state
            if (showSearchPanel) {
                binding.appBar.searchContainer.visibility = View.GONE
                binding.shimmerEmpty.shimmerItemsContainer.visibility = View.GONE
                binding.notFoundView.setText(R.string.NoData)
                binding.notFoundView.visibility = View.VISIBLE
            } else {
                binding.appBar.searchContainer.visibility = View.VISIBLE
                binding.notFoundView.setText(R.string.nothing_found)
            }
            // Once the bar sits at 0, later states only change visibility and text.
            if (binding.appBar.root.translationY == 0f) {
                // The bar is already in place and the content padding already matches it.
            } else if (showPlaceholderView) {
                // paddingTop keeps the starting (negative) offset so each frame can work out how
                // much of the bar is already visible, over 250 ms.
                val animator = ValueAnimator.ofFloat(binding.appBar.root.translationY, 0f)
                val paddingTop = binding.appBar.root.translationY
                animator.addUpdateListener { updateTranslation(binding, paddingTop, it) }
                animator.duration = 250
                animator.start()
            } else {
                // Without animation the padding is set to the full bar height and the bar snaps
                // into place.
                binding.contentLayout.setPaddingTop(abs(binding.appBar.root.translationY).toInt())
                binding.appBar.root.translationY = 0f
            }
        }
    }

    /**
     * Only TextViews already among the toolbar's children change, so the title must be set first,
     * as CitiesFragment does.
     */
    protected fun centerToolbarText() {
        val toolbar = binding.appBar.toolBar
        for (i in 0 until toolbar.childCount) {
            val view = toolbar.getChildAt(i)
            if (view is TextView) {
                view.gravity = Gravity.CENTER_VERTICAL
                view.textAlignment = View.TEXT_ALIGNMENT_CENTER
            }
        }
    }

    /**
     * Padding equals the visible part of the bar: with a 56 px bar (start offset -56) and an
     * animated value of -20, padding = |56 - 20| = 36; at 0 it reaches 56.
     */
    private fun updateTranslation(binding: FragmentCountriesCitiesBinding, paddingTop: Float, animator: ValueAnimator) {
        (animator.animatedValue as? Float)?.run {
            binding.appBar.root.translationY = this
            binding.contentLayout.setPaddingTop(abs(abs(paddingTop) - abs(this)).toInt())
        }
    }

    /**
     * Passes the tap to the activity's back handling.
     */
    private fun onNavigationClick(view: View) {
        requireActivity().onBackPressed()
    }
}

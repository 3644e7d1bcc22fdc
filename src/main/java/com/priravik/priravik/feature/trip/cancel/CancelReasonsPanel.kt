/*
 * A bottom-sheet panel that lists reasons for cancelling an order, fetched through a view model,
 * and can show an optional header card above the list. onViewCreated subscribes to the view
 * model's progress, header, header icon, reason and error streams, and only then calls init with
 * the fragment arguments. Reason clicks and the header button are passed to the callbacks object
 * given to create, and both also hide the sheet. The panel registers itself with the picture cache
 * only between onStart and onStop.
 */
package com.priravik.priravik.feature.trip.cancel

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.LayoutTransition
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import app.analytics3.OrderChangeListener
import app.common.isVisible
import app.common.makeVisible
import app.common.setGone
import app.common.setInvisible
import app.common.setVisibilityByState
import app.model.CancelReasonsHeaderDataset
import app.tariffs.widget.PanelStateListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.priravik.base.R
import com.priravik.priravik.struct.KeyValue
import cache.PictureCache
import pictures.PictureType
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import action.ActionPanel
import order.action.OrderAction
import ui.adapters.KeyValueAdapter

/**
 * Панель выбора причины отмены заказа
 */
class CancelReasonsPanel : ActionPanel(), PanelStateListener {

    /**
     * Must be assigned before onStart and showHeader run, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var pictureCache: PictureCache
    /**
     * Must be assigned before the first reason click, because every click reports to it.
     */
    lateinit var analytics: OrderChangeListener
    /**
     * The height animation that is currently running, kept so that a newer list can cancel it
     * before starting its own.
     */
    private var pendingAnimator: ValueAnimator? = null
    private val viewModel by viewModels<CancelReasonsViewModel>()
    /**
     * Held only in memory: create sets it and onDetach clears it, so every use goes through a
     * null-safe call.
     */
    private var callbacks: CancelReasonsPanelCallbacks? = null

    interface CancelReasonsPanelCallbacks {
        /**Получаем выбранную причину отмены*/
        fun onReasonClicked(reason: KeyValue)

        /**Вызывается по нажатию кнопки действия в заголовке панели*/
        fun onCancelAction(action: OrderAction?, additional: Any?)
        /**
         * Receives the view model's error message when the panel closes on error, or null from
         * onFailure.
         */
        fun setIcon(icon: String?)
    }

    companion object {

        /**
         * A null tripId is stored as -1 under "extraTripId", and the view model reads the
         * arguments in init.
         */
        fun create(tripId: Long?, callbacks: CancelReasonsPanelCallbacks?): CancelReasonsPanel =
            CancelReasonsPanel().also {
                it.setCallbacks(callbacks)
                it.arguments = Bundle().apply {
                    putLong(
                        "extraTripId",
                        tripId ?: -1L
                    )
                }
            }
    }

    private fun setCallbacks(callbacks: CancelReasonsPanelCallbacks?) {
        this.callbacks = callbacks
    }

    override fun onReset() {
        viewModel.reset()
    }

    private fun showReasons(list: List<KeyValue>?) {
        val items = ArrayList<KeyValue>()
        if (list != null) {
            items.addAll(list)
        }
        // The "close" key marks the back row: the click handler hides the sheet for it but does
        // not report it as a reason.
        items.add(KeyValue("close", getString(R.string.back)))
        // Animates only when no list was shown before. After the first call the adapter always
        // holds at least the back row, so later updates swap in without animation.
        setReasonList(items, recyclerView.adapter == null || recyclerView.adapter?.itemCount == 0)
    }

    private fun showHeader(item: CancelReasonsHeaderDataset?) {
        // The header is rebuilt from scratch on each emission. A null header shows the drag strip
        // instead.
        pnlContainer.removeAllViews()
        if (item == null) {
            panelRoot.findViewById<View>(R.id.ivStrip).makeVisible()
            return
        }
        panelRoot.findViewById<View>(R.id.ivStrip).setGone()
        val view = View.inflate(context, R.layout.view_cancel_reason_header, null)
        (view as? ViewGroup)?.layoutTransition = LayoutTransition()
            .apply { setAnimateParentHierarchy(false) }
        val ivIcon = view.findViewById<ImageView>(R.id.ivIcon)
        val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
        val tvSubtitle = view.findViewById<TextView>(R.id.tvSubtitle)
        val bAction = view.findViewById<Button>(R.id.bAction)
        tvTitle?.text = item.title
        tvSubtitle?.text = item.subtitle
        bAction?.text = item.button
        if (item.button.isNullOrEmpty()) {
            bAction.setGone()
        } else {
            bAction.makeVisible()
        }
        val iconUrl = item.iconUrl
        if (iconUrl.isNullOrEmpty()) {
            ivIcon.setGone()
        } else {
            // If the bitmap is not available yet, the icon stays gone, and loadIcon can show it
            // later from the cache.
            val bitmap = pictureCache.getBitmap(iconUrl, PictureType.PRIMARY)
            if (bitmap != null) {
                ivIcon.setImageBitmap(bitmap)
                ivIcon.makeVisible()
            } else {
                ivIcon.setGone()
            }
        }
        bAction?.setOnClickListener {
            // The sheet is hidden before the callback runs, and the item's type and extra data are
            // passed on unchanged.
            behavior()?.state = BottomSheetBehavior.STATE_HIDDEN
            callbacks?.onCancelAction(item.type, item.additionalData)
        }
        pnlContainer.addView(view)
    }

    private fun loadIcon(iconUrl: String?) {
        val view = pnlContainer.findViewById<ImageView>(R.id.ivIcon)
        // Does nothing when there is no URL, the picture is not cached yet, or the icon is already
        // showing.
        if (iconUrl.isNullOrEmpty() || !pictureCache.isCached(iconUrl) || view.isVisible()) {
            //Do nothing
        } else {
            pictureCache.getCachedBitmap(iconUrl)?.let {
                view.setImageBitmap(it)
                view.makeVisible()
            }
        }
    }

    private fun setReasonList(list: List<KeyValue>?, animate: Boolean) {
        recyclerView.adapter =
            KeyValueAdapter(list, object : KeyValueAdapter.Callback {
                override fun onKeyValueClick(keyValue: KeyValue) {
                    // Runs in lifecycleScope, so the work is cancelled if the panel's lifecycle
                    // ends first. Analytics are sent before the callback, and the sheet is hidden
                    // last.
                    lifecycleScope.launch {
                        analytics.onOrderChanged(keyValue, viewModel.getStatusSource().getStatus())

                        if (keyValue.key != "close") {
                            callbacks?.onReasonClicked(keyValue)
                        }
                        behavior()?.state = BottomSheetBehavior.STATE_HIDDEN
                    }

                }
            })
        if (animate) {
            progress.setInvisible()
            // Measuring with 0 (UNSPECIFIED) gives the list's full natural height. For example, a
            // 480 px list is collapsed to 0 and then grown back to 480 over config_longAnimTime.
            recyclerView.measure(0, 0)
            val height = recyclerView.measuredHeight
            recyclerView.layoutParams.height = 0
            recyclerView.requestLayout()
            recyclerView.makeVisible()
            // Cancels the previous animation so that two animators do not both write
            // layoutParams.height.
            pendingAnimator?.cancel()
            pendingAnimator = ValueAnimator.ofInt(0, height).apply {
                interpolator = LinearOutSlowInInterpolator()
                duration =
                    resources.getInteger(android.R.integer.config_longAnimTime).toLong()
                addUpdateListener {
                    recyclerView.layoutParams.height = it.animatedValue as Int
                    recyclerView.requestLayout()
                }
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // Returns the list to WRAP_CONTENT so that later changes to its content
                        // resize it normally.
                        recyclerView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                        recyclerView.requestLayout()
                    }
                })
                start()
            }
        } else {
            recyclerView.makeVisible()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleView.setText(R.string.selectCancelReason)
        viewModel.progressVisible.observe(viewLifecycleOwner) { state ->
            progress.setVisibilityByState(state, invisibleState = View.INVISIBLE)
            titleView.setVisibilityByState(state != true, invisibleState = View.INVISIBLE)
        }
        viewModel.headerContent.observe(viewLifecycleOwner) { showHeader(it) }
        viewModel.headerIcon.observe(viewLifecycleOwner) { loadIcon(it) }
        viewModel.reasons.observe(viewLifecycleOwner) { showReasons(it) }
        // On an error message, the message goes to setIcon and the panel closes.
        viewModel.errorMessage.observe(viewLifecycleOwner) {
            callbacks?.setIcon(it)
            behavior()?.state = BottomSheetBehavior.STATE_HIDDEN
        }

        // Called after all observers are attached, so no emission from init is missed.
        viewModel.init(requireContext(), arguments)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Copies the arguments, including the trip id, into the saved state.
        arguments?.let {
            outState.putAll(it)
        }
        super.onSaveInstanceState(outState)
    }

    /**При ошибке закрываем панель*/
    override fun onFailure(e: Exception?) {
        super.onFailure(e)
        callbacks?.setIcon(null)
        behavior()?.state = BottomSheetBehavior.STATE_HIDDEN
    }

    override fun onDetach() {
        // Clears the callbacks so that the panel no longer refers to the host after it is
        // detached.
        setCallbacks(null)
        super.onDetach()
    }

    override fun onStart() {
        super.onStart()
        // Paired with removeListener in onStop, so the panel is registered only while it is
        // started.
        pictureCache.addListener(this)
    }

    override fun onStop() {
        super.onStop()
        pictureCache.removeListener(this)
    }
}

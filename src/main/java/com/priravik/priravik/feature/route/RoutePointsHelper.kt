/*
 * Binds an origin and a destination RoutePointView, plus a RecyclerView of other points, to a
 * RouteViewModel. bindRoutePoints sets click listeners that launch route coroutines on the given
 * scope. It also sets LiveData observers that redraw each view's hint, title, colour, subtitle,
 * loading state and comment whenever the model emits a changed value. setupNonRoutePoints builds
 * the RouteAdapter that serves the remaining points. Optional confirmation text goes through
 * showMessageDialog, which runs the action at once when there is no text. Every call made here on
 * the nullable callbacks uses a safe call, so passing null only silences those events.
 */
package com.priravik.priravik.feature.route

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.distinctUntilChanged
import androidx.recyclerview.widget.RecyclerView
import app.adapter.RouteAdapter
import com.priravik.priravik.feature.core.BaseFragment
import app.ui2.resolveAttributeValue
import com.priravik.base.R
import com.priravik.priravik.feature.core.BaseActivity2
import app.dialog.AlertDialogFragment
import com.priravik.priravik.ui.widgets.RoutePointView
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Holds no state of its own: views, scope, model and callbacks all arrive as parameters on each
 * call.
 */
object RoutePointsHelper {

    /**
     * Every member has an empty default body, so an implementer overrides only the events it
     * needs; of these, the code below calls onAddPoint and onLoadingChanged directly.
     */
    interface RoutePointsCallbacks {
        fun onPointSelected(index: Int) {}
        fun onAddPoint(index: Int) {}
        fun onSearchOpened() {}
        fun onDragStarted() {}
        fun onDismiss() {}
        fun onPointRemoved(index: Int) {}
        fun changePointComment(index: Int, comment: String = "") {}
        fun onLoadingChanged() {}
        fun onStatusChanged(errorVisible: Boolean) {}

        // The same events under the names the route helpers and screens use (all optional).
        fun setLoading(loading: Boolean) {}
        fun clearComment(index: Int) {}
        fun onRoutePointCleared(index: Int) {}
        fun onRoutePointStarted(index: Int) {}
        fun updateRoutePoint(index: Int) {}
        fun onNewPointAdded(added: Boolean) {}
        fun onPointMoveStarted() {}
        fun onPointRemoveStarted() {}
        fun onPointSearchLaunched(index: Int) {}
        fun onActionSelected(index: Int) {}
        fun onBrariTixChosen(index: Int) {}
        fun onBrariTixChosen(index: Int, brariTix: String?) {}
        fun onEditPanelOpening() {}
        fun onPointClick(section: Int) {}
        fun onAddPointClick() {}
        fun onPointEdit(section: Int) {}
        fun onSwapPointsClick() {}
        fun onCommentChanged(section: Int, comment: String) {}
    }

    /**
     * Every observer below wraps its LiveData in distinctUntilChanged, so an emission equal to the
     * previous one does not redraw the view.
     */
    fun bindRoutePoints(
        context: Context,
        viewLifecycleOwner: LifecycleOwner,
        coroutineScope: CoroutineScope,
        fragmentManager: FragmentManager,
        searchAddressLauncher: ActivityResultLauncher<Intent>?,
        rpvFrom: RoutePointView,
        rpvTo: RoutePointView,
        viewModel: RouteViewModel,
        callbacks: RoutePointsCallbacks?
    ) {
        // The origin's end icon forwards to the main button, so both start the same address search
        // at index zero.
        rpvFrom.setButtonEndFirstIconClickListener { view -> rpvFrom.performButtonClick() }
        rpvFrom.setButtonClickListener { view ->
            coroutineScope.launch { startAddressSearchAtZero(context, viewModel, coroutineScope, searchAddressLauncher, callbacks) }
        }
        // The first lambda reports onAddPoint(0) before opening the meet point panel for the
        // origin; the second clears the comment inside a coroutine.
        rpvFrom.setCommentClickListeners(
            { view ->
                callbacks?.onAddPoint(0)
                showMeetPointsPanel(0, context, coroutineScope, fragmentManager, viewModel, callbacks)
            },
            { view ->
                coroutineScope.launch { ClearPointCommentCoroutine(callbacks, viewModel).run() }
            }
        )
        viewModel.pointsLive.distinctUntilChanged().observe(viewLifecycleOwner) { args ->
            callbacks?.onLoadingChanged()
            val hint = if (args.isServiceTariff) context.getString(R.string.PointOfDeparture) else context.getString(R.string.WhereYouGoFrom)
            // A non-service tariff with a title always gets the WhereYouGoFrom text; otherwise the
            // hint is empty while args.isEmpty holds, else args.hint, e.g. service tariff, title
            // set, isEmpty false gives args.hint.
            val button_hint = if (!args.isServiceTariff && args.title.isNotEmpty()) { context.getString(R.string.WhereYouGoFrom) } else { if (args.isEmpty) { "" } else args.hint }

            rpvFrom.setButtonHint(button_hint)
            // With no title, the placeholder hint is shown in the secondary colour; a real title
            // stays secondary only while isEmpty is true.
            if (args.title.isEmpty()) {
                rpvFrom.setButtonTitle(hint)
                rpvFrom.setButtonTitleColor(context.resolveAttributeValue(R.attr.SecondaryColor))
            } else {
                rpvFrom.setButtonTitle(args.title)
                rpvFrom.setButtonTitleColor(
                    if (args.isEmpty) context.resolveAttributeValue(R.attr.SecondaryColor) else context.resolveAttributeValue(R.attr.DarkPrimaryTextColor)
                )
            }
            rpvFrom.setButtonSubtitle(args.subtitle)
        }
        // Index 1 is used for the destination in the comment listeners below, matching index 0 for
        // the origin.
        rpvTo.setButtonClickListener { view ->
            coroutineScope.launch { DestinationClickCoroutine(viewModel, context, callbacks, fragmentManager, coroutineScope, searchAddressLauncher).run() }
        }
        rpvTo.setCommentClickListeners({ view ->
            callbacks?.onAddPoint(1)
            showMeetPointsPanel(1, context, coroutineScope, fragmentManager, viewModel, callbacks)
        }, { view ->
            coroutineScope.launch { ClearPointCommentCoroutine(callbacks, viewModel).run() }
        })

        // progressVisibleLive drives the origin's address loading, while loadingLive further down
        // drives the destination's.
        viewModel.progressVisibleLive.distinctUntilChanged().observe(viewLifecycleOwner) { visible: Boolean ->
            rpvFrom.setAddressLoading(
                visible
            )
        }
        viewModel.commentVisibleLive.distinctUntilChanged().observe(viewLifecycleOwner) { visible: Boolean ->
            rpvFrom.setCommentVisible(
                visible
            )
        }
        // The pair holds the hint first and the comment text second; an empty or null hint is
        // reduced to null and then replaced by meet_point_hint.
        viewModel.titleLive.distinctUntilChanged().observe(viewLifecycleOwner) { pair: Pair<CharSequence, CharSequence> ->
            var pairFirst: CharSequence? = pair.first
            var hint: CharSequence? = pairFirst
            if (!pairFirst.isNullOrEmpty()) {
                hint = pairFirst
            } else {
                hint = null
            }

            if (hint == null) {
                hint = context.getString(R.string.meet_point_hint)
            }
            val commentText = pair.second
            // The comment is shown as real text only when it is non-empty and differs from the
            // hint; otherwise the hint is shown with the true flag, e.g. ("Gate", "Gate") and ("",
            // "") both take the hint path.
            if (commentText.length > 0 && commentText != hint) {
                rpvFrom.setCommentText(commentText)
            } else {
                rpvFrom.setCommentText(hint, true)
            }
        }
        viewModel.loadingLive.distinctUntilChanged().observe(viewLifecycleOwner) { visible: Boolean ->
            rpvTo.setAddressLoading(
                visible
            )
        }
        // Redraws the destination from the map state, reporting onLoadingChanged first just as the
        // origin observer does.
        viewModel.mapStateLive.distinctUntilChanged().observe(viewLifecycleOwner) { args ->
            callbacks?.onLoadingChanged()
            val hint = if (args.isServiceTariff) {
                context.getString(R.string.Destination)
            } else {
                context.getString(R.string.WhereYouGo)
            }
            val rpTitleExists = args.title.length != 0

            if (!args.isServiceTariff && rpTitleExists) {
                rpvTo.setButtonHint(
                    context.getString(R.string.WhereYouGo)
                )
            } else {
                // With no points the hint is blanked; otherwise the state's own hint is kept.
                rpvTo.setButtonHint(if (args.pointsCount == 0) "" else args.hint)
            }

            // A title with at least one point shows either the address or a stop count, always in
            // the dark primary colour.
            if (rpTitleExists && args.pointsCount != 0) {
                // Long routes show the number of stops instead of the last address
                if (args.pointsCount < 3) {
                    rpvTo.setButtonTitle(args.title)
                    rpvTo.setButtonSubtitle(args.subtitle)
                } else {
                    // For example pointsCount 4 picks the RouteStops plural for quantity 4 and
                    // passes 4 as its format argument.
                    rpvTo.setButtonTitle(
                        context.getResources().getQuantityString(
                            R.plurals.RouteStops,
                            args.pointsCount,
                            args.pointsCount
                        )
                    )
                    rpvTo.setButtonSubtitle("")
                }
                rpvTo.setButtonTitleColor(
                    context.resolveAttributeValue(
                        R.attr.DarkPrimaryTextColor
                    )
                )
            } else {
                // This branch is reached when the title is empty or pointsCount is 0; an empty
                // title becomes null so the hint string is shown instead.
                var rpTitle: CharSequence? = args.title
                if (args.title.length <= 0) {
                    rpTitle = null
                }

                val rpTitleNotNullAndNotEmpty = (rpTitle != null && rpTitle.isNotEmpty())
                if (!rpTitleNotNullAndNotEmpty) {
                    rpvTo.setButtonTitle(hint)
                } else {
                    rpvTo.setButtonTitle(rpTitle)
                }

                var titleColor = R.attr.SecondaryColor

                // In this branch a non-empty title and a non-zero count cannot both hold, so the
                // colour follows isButtonHintVisible, which reads the view after setButtonHint
                // above has run.
                if (rpvTo.isButtonHintVisible() || rpTitleNotNullAndNotEmpty && !args.isServicePoint && args.pointsCount != 0) {
                    titleColor = R.attr.DarkPrimaryTextColor
                }
                rpvTo.setButtonTitleColor(context.resolveAttributeValue(titleColor))
                rpvTo.setButtonSubtitle("")
                // The plain display also resets the remaining trip to zero values and clears the
                // subtitle.
                rpvTo.setRemainingTrip(0, 0.0f)
            }
        }
        // A valid route turns the end icon into an add button that searches for a new point;
        // otherwise it shows a chevron that only forwards to the main button click.
        viewModel.routeValidLive.distinctUntilChanged().observe(viewLifecycleOwner) { valid: Boolean ->
            if (valid) {
                rpvTo.setButtonEndFirstIconResource(R.drawable.ic_add)
                rpvTo.setButtonEndFirstIconClickListener { view ->
                    coroutineScope.launch { startAddressSearchForNewPoint(context, viewModel, coroutineScope, searchAddressLauncher, callbacks) }
                }
            } else {
                rpvTo.setButtonEndFirstIconResource(R.drawable.ic_chevron_small_right)
                rpvTo.setButtonEndFirstIconClickListener { rpvTo.performButtonClick() }
            }
        }
        // buttonVisibleLive controls the destination's comment row, as commentVisibleLive does for
        // the origin.
        viewModel.buttonVisibleLive.distinctUntilChanged().observe(viewLifecycleOwner) { visible: Boolean ->
            rpvTo.setCommentVisible(
                visible
            )
        }

        // Same reduction as the origin's titleLive observer: an empty hint falls back to
        // meet_point_hint, and a comment equal to the hint is shown as a hint.
        viewModel.subtitleLive.distinctUntilChanged().observe(viewLifecycleOwner) { pair: Pair<CharSequence, CharSequence> ->
            var pairFirst: CharSequence? = pair.first
            var hint: CharSequence? = pairFirst
            if (!pairFirst.isNullOrEmpty()) {
                hint = pairFirst
            } else {
                hint = null
            }

            if (hint == null) {
                hint = context.getString(R.string.meet_point_hint)
            }

            val commentText = pair.second
            if (commentText.length > 0 && commentText != hint) {
                rpvTo.setCommentText(commentText)
            } else {
                rpvTo.setCommentText(hint, true)
            }
        }
    }

    fun setupNonRoutePoints(
        context: Context,
        viewLifecycleOwner: LifecycleOwner,
        coroutineScope: CoroutineScope,
        fragmentManager: FragmentManager,
        searchAddressLauncher: ActivityResultLauncher<Intent>?,
        nonRoutePoints: RecyclerView?,
        viewModel: RouteViewModel,
        analytics: RoutePointsCallbacks?
    ): RouteAdapter {
        // The item actions receive the holder before the adapter they serve is created
        val adapter = Ref.ObjectRef<RouteAdapter>()

        // The adapter is built and returned even when the RecyclerView is null; the safe calls
        // below then skip all view setup.
        adapter.element = RouteAdapter(
            context,
            RouteItemActions(
                coroutineScope,
                context,
                viewModel,
                searchAddressLauncher,
                analytics,
                fragmentManager,
                adapter
            )
        )

        nonRoutePoints?.setLayoutManager(
            NonRoutePointsLayoutManager(
                context
            )
        )
        // A null item animator turns off the RecyclerView's add, remove and change animations for
        // these rows.
        nonRoutePoints?.setItemAnimator(null)
        nonRoutePoints?.setAdapter(adapter.element)
        return adapter.element
    }

    /**
     * The hint of a point (a confirmation before it is edited) is shown first and the action runs
     * on OK; without a hint the action runs at once. The route helpers call this under these names.
     */
    fun handlePointHint(context: Context, hint: CharSequence?, action: () -> Unit) = showMessageDialog(context, hint, action)

    /** The meet point panel of the point at index (RouteItemActions). */
    fun handleRoutePointAction(
        index: Int,
        context: Context,
        scope: CoroutineScope,
        fragmentManager: FragmentManager,
        viewModel: RouteViewModel,
        callbacks: RoutePointsCallbacks?
    ) = showMeetPointsPanel(index, context, scope, fragmentManager, viewModel, callbacks)

    /**
     * Like handlePointHint, this and the next two functions are other names for showMessageDialog
     * with the same behaviour.
     */
    fun openPointSearch(context: Context, hint: CharSequence?, action: () -> Unit) = showMessageDialog(context, hint, action)

    fun showPointDialog(context: Context, hint: CharSequence?, action: () -> Unit) = showMessageDialog(context, hint, action)

    fun showRoutePoints(context: Context, hint: CharSequence?, action: () -> Unit) = showMessageDialog(context, hint, action)

    /**
     * Chooses by host type: null or empty text runs onOk at once; a BaseActivity2 or BaseFragment
     * shows an OK/Cancel dialog wrapping onOk in a callback object; any other context runs onOk at
     * once.
     */
    private fun showMessageDialog(context: Context,  text: CharSequence?, onOk: () -> Unit) {
        val message = text
        if (text.isNullOrEmpty()) {
            onOk.invoke()
        } else if (context is BaseActivity2) {
            // A failure while showing the dialog is swallowed by runCatching, and onOk is not
            // called from here in that case.
            runCatching {
                context.showDialogWithText(ActivityOkCallback(onOk), null, message, true, context.getString(R.string.Ok), context.getString(
                    R.string.Cancel), null, 0)
            }
        } else if ((context as Any) is BaseFragment) {
            val fragment = context as BaseFragment
            // The fragment dialog is shown on the fragment's parent manager under the tag
            // fragment_dialog, also inside runCatching.
            val dialog = AlertDialogFragment.newInstance(FragmentOkCallback(onOk), null, null, null, message, fragment.getString(R.string.Ok), fragment.getString(
                R.string.Cancel), null, true, 0)
            runCatching { dialog.show(fragment.parentFragmentManager, "fragment_dialog") }
        } else {
            onOk.invoke()
        }
    }

    /**
     * Returns as soon as the coroutine is launched; the panel work runs later on the given scope.
     */
    private fun showMeetPointsPanel(
        pointIndex: Int,
        context: Context,
        scope: CoroutineScope,
        fragmentManager: FragmentManager,
        viewModel: RouteViewModel,
        callbacks: RoutePointsCallbacks?
    ) {
        scope.launch {
            ShowMeetPointsPanelCoroutine(viewModel, pointIndex, context, fragmentManager, scope, callbacks).run()
        }
    }
}

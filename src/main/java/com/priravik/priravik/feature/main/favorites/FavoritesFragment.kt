/*
 * Shows the user's saved templates in a pull-to-refresh list, with a speed-dial add button and
 * separate empty and signed-out states. onCreateView inflates the binding, then runs onViewReady
 * and setupListeners. onViewReady sets insets, empty views and the speed dial, then subscribes to
 * the view model's LiveData, which drives visibility, the dataset, loading and dialogs. The list
 * adapter is created lazily when the first dataset arrives. While the view is started, the
 * fragment is registered as a picture-cache listener, and every start asks the view model to
 * reload favorites.
 */
package com.priravik.priravik.feature.main.favorites

import app.ui2.AppUtils
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.distinctUntilChanged
import androidx.recyclerview.widget.LinearLayoutManager
import ui.adapters.FavoritesAdapter
import app.analytics3.RoutePointListener
import app.ui.binding.FavoritesBinding
import android.graphics.drawable.Drawable
import android.graphics.drawable.RotateDrawable
import app.model2.ImageResources
import app.tariffs.widget.PanelStateListener
import app.tariffs.widget.SliderView
import app.ui.TemplateActionListener
import com.priravik.priravik.feature.main.MainView
import app.ui.ShortcutPublisher
import app.ui2.ContextUtils
import app.ui2.DialogFactory
import app.ui2.EmptyDialogListener
import app.ui2.SnackbarHelper
import app.ui2.dpToPx
import app.common.isVisible
import app.common.setGone
import app.common.makeVisible
import app.common.setTopMargin
import app.common.setVisibilityByState
import com.google.android.material.snackbar.Snackbar
import com.leinardi.android.speeddial.SpeedDialActionItem
import com.leinardi.android.speeddial.SpeedDialView
import com.priravik.base.R
import com.priravik.priravik.extensions.runOnViewLifecycleEvent
import com.priravik.priravik.feature.main.InAppUpdateChecker
import com.priravik.priravik.feature.main.MainNavigationListener
import com.priravik.priravik.struct.Template
import javax.inject.Inject

class FavoritesFragment : FavoritesFragmentBase(), InAppUpdateChecker, PanelStateListener {

    @Inject protected lateinit var favoritesAnalytics: RoutePointListener
    @Inject protected lateinit var shortcutCreator: ShortcutPublisher

    private val viewModel: FavoritesViewModel by viewModels()

    private lateinit var binding: FavoritesBinding

    /**
     * A snackbar is anchored to the add button only while that button is visible, so it appears
     * above it; if the helper returns null, the base class builds the snackbar instead.
     */
    override fun showSnackbar(message: String, duration: Int): Snackbar? {
        SnackbarHelper.makeSnackbar(binding.addButton, message, duration)?.let {
            if (binding.addButton.isVisible()) {
                it.anchorView = binding.addButton
            }
            return it
        }
        return super.showSnackbar(message, duration)
    }

    /**
     * When the speed dial is open, it is closed with animation and false is returned; when it is
     * closed, true is returned. So a call made while the menu is open only closes the menu.
     */
    override fun isUpdateAvailable(): Boolean {
        return when (binding.addButton.isOpen) {
            true -> {
                binding.addButton.close(true)
                false
            }
            else -> true
        }
    }

    override fun onReset() {
        if (isActive()) {
            // Refresh the empty-state picture matching the current auth state
            binding.favorites.post {
                // A null sign-in value counts as signed out, so the unauthorized picture view is
                // refreshed.
                val isUserAuth = viewModel.isSignedIn.value ?: false
                loadEmptyImage(if (isUserAuth) binding.emptyLayout.image else binding.unauthorized.image)
            }
        }
    }

    override fun onReload() {
        super.onReload()
        viewModel.updateFavorites()
    }

    /**
     * When the auth state supplies an empty-state URL, a cached bitmap is shown at once; otherwise
     * the view is hidden and a preload starts, so the picture appears only on a later call that
     * finds it cached. If any link in the chain is null, the bundled mascot icon is shown instead.
     */
    private fun loadEmptyImage(view: ImageView) {
        authPresenter.authState
            ?.imageResources
            ?.favoritesEmptyUrl
            ?.let { picUrl ->
                if (pictureCache.isCached(picUrl)) {
                    val bitmap = pictureCache.getBitmap(picUrl)
                    view.setImageBitmap(bitmap)
                    view.makeVisible()
                } else {
                    view.setGone()
                    pictureCache.preload(picUrl)
                }
            }
            ?: kotlin.run {
                view.setImageResource(ImageResources.getMascotIcon(ImageResources.Companion.MascotType.HandUp))
                view.makeVisible()
            }
    }

    /**
     * Views are configured before the observers are attached, because the observers immediately
     * touch the list, the shimmer and the add button.
     */
    override fun onViewReady() {
        super.onViewReady()

        setupInsets()
        setupEmptyViews()
        setupSpeedDial()

        // distinctUntilChanged keeps a repeated sign-in value from redoing the visibility switch
        // and the image load.
        viewModel.isSignedIn.distinctUntilChanged().observe(viewLifecycleOwner, ::updateAuthVisibility)
        // An empty result hides the list, shows the shimmer and makes the empty layout
        // transparent. A non-empty result also stops the refresh spinner.
        viewModel.isEmpty.observe(viewLifecycleOwner) { isEmpty ->
            if (!isEmpty) binding.favoriteRefresh.isRefreshing = false
            binding.favorites.setVisibilityByState(!isEmpty)
            binding.shimmerEmpty.root.setVisibilityByState(isEmpty)
            binding.emptyLayout.rootView.alpha = if (isEmpty) 0f else 1f
        }
        viewModel.favoritesData.distinctUntilChanged().observe(viewLifecycleOwner, ::updateDataset)
        // The value is inverted: isSaving true calls setLoading(false), which enables refresh and
        // dragging, and isSaving false disables them.
        viewModel.isSaving.distinctUntilChanged().observe(viewLifecycleOwner) { setLoading(!it) }
        viewModel.isAuthorized.distinctUntilChanged().observe(viewLifecycleOwner, ::setProgressVisible)
        // Each error event tells the adapter to commit its pending move.
        viewModel.errorEvent.observe(viewLifecycleOwner) {
            (binding.favorites.adapter as? FavoritesAdapter)?.commitMove()
        }
        viewModel.message.observe(viewLifecycleOwner) { showMessage(it, 0) }
        viewModel.selectedIdEvent.observe(viewLifecycleOwner) {
            (requireActivity() as? MainView)?.openOrderTab()
        }
        // The event pair carries the favorite id first, which goes back with the chosen point to
        // selectFavorite, and a second value that is passed to the bottom sheet.
        viewModel.pendingOrderEvent.observe(viewLifecycleOwner) {
            RoutePointsBottomSheet.newInstance(
                    object : RoutePointsBottomSheet.OnPointSelectedListener {
                        override fun onPointSelected(point: Int) {
                            viewModel.selectFavorite(it.first, point)
                        }
                    }, it.second).show(requireActivity().supportFragmentManager, "specify_point")
        }
    }

    /**
     * The qualified super call picks FavoritesFragmentBase's implementation explicitly among the
     * supertypes.
     */
    override fun onError(e: Exception?) {
        super<FavoritesFragmentBase>.onError(e)
        showMessage(getString(R.string.ProgramErrorMsg), 0)
    }

    // The opened main button shows the add icon turned by the given angle (45 degrees turns the
    // plus into a cross).
    private fun getTintedDrawable(drawable: Drawable?, degrees: Float): Drawable? = drawable?.let {
        // Because fromDegrees equals toDegrees, the angle stays fixed at any level. With 45f, the
        // drawable is drawn turned 45 degrees whether the level is 0 or 10000.
        RotateDrawable().apply {
            this.drawable = it
            fromDegrees = degrees
            toDegrees = degrees
            level = 10000
        }
    }

    private fun setupSpeedDial() {
        binding.addButton.setMainFabOpenedDrawable(getTintedDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_add), 45f))
        binding.addButton.addActionItem(
                SpeedDialActionItem.Builder(R.id.fab_add_trip, R.drawable.ic_template)
                        .setFabImageTintColor(ContextCompat.getColor(requireContext(), R.color.IconSecondary))
                        .setFabBackgroundColor(AppUtils.resolveThemeColor(requireContext(), R.attr.BackgroundColor, 0))
                        .setLabel(R.string.Ride)
                        .setLabelColor(AppUtils.resolveThemeColor(requireContext(), R.attr.DarkPrimaryTextColor, 0))
                        .setLabelBackgroundColor(AppUtils.resolveThemeColor(requireContext(), R.attr.BackgroundColor, 0))
                        .create()

        )
        binding.addButton.addActionItem(
                SpeedDialActionItem.Builder(R.id.fab_add_address, R.drawable.ic_address)
                        .setFabImageTintColor(ContextCompat.getColor(requireContext(), R.color.IconSecondary))
                        .setFabBackgroundColor(AppUtils.resolveThemeColor(requireContext(), R.attr.BackgroundColor, 0))
                        .setLabel(R.string.Address)
                        .setLabelColor(AppUtils.resolveThemeColor(requireContext(), R.attr.DarkPrimaryTextColor, 0))
                        .setLabelBackgroundColor(AppUtils.resolveThemeColor(requireContext(), R.attr.BackgroundColor, 0))
                        .create()
        )

        // A closed dial pops in from scale 0 to 1 over 250 ms; an already open dial is left as it
        // is.
        if (!binding.addButton.isOpen) {
            binding.addButton.scaleX = 0f
            binding.addButton.scaleY = 0f
            binding.addButton.animate().scaleX(1f).scaleY(1f).setDuration(250).start()
        }
    }

    private fun setupEmptyViews() {
        binding.shimmerEmpty.root.inflatePlaceholders(0, parent = binding.shimmerEmpty.container)
        binding.shimmerEmpty.root.setVisibilityByState(false)
        binding.emptyLayout.text.setText(R.string.my_favorites_auth_text)
        binding.unauthorized.authText.setText(R.string.my_favorites_auth_text)
    }

    /**
     * The host activity, if it is a SliderView, is set checked and fully opaque. For an authorized
     * user, the status bar height is added to the root's top margin once it is known: for example,
     * a margin of 8 px with a 24 px bar becomes 32 px, and with no margin params the margin
     * becomes 24.
     */
    private fun setupInsets() {
        (requireActivity() as? SliderView)?.run {
            setChecked(true)
            setAlpha(1f)
        }

        if (authPresenter.isAuthorized()) {
            ContextUtils.awaitStatusBarHeight(requireContext(), binding.root) { height ->
                (binding.root.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                    binding.root.setTopMargin(it.topMargin + height)
                } ?: binding.root.setTopMargin(height)
            }
        }
    }

    override fun setupListeners() {
        super.setupListeners()
        binding.favoriteRefresh.setOnRefreshListener {
            viewModel.updateFavorites()
        }
        // Only the opening of the dial is reported to analytics; closing does nothing.
        binding.addButton.setOnChangeListener(object : SpeedDialView.OnChangeListener {
            override fun onToggleChanged(isOpen: Boolean) {
                when (isOpen) {
                    true -> favoritesAnalytics.onRoutePointAddClicked()
                    else -> {
                    }
                }
            }

            override fun onMainActionSelected(): Boolean {
                return false
            }
        })
        binding.addButton.setOnActionSelectedListener {
            // The analytics flag is true for every action except the address item. The activity
            // then receives the chosen item id.
            favoritesAnalytics.onRoutePointsToggled(it.id != R.id.fab_add_address)
            (activity as TemplateActionListener).onPageChanged(it.id)
            return@setOnActionSelectedListener false
        }
        // These hard casts throw ClassCastException if the host activity does not implement the
        // interface.
        binding.unauthorized.authButton.setOnClickListener { (activity as MainNavigationListener).openUrl("templates") }
    }

    /**
     * The binding must be assigned before onViewReady and setupListeners, since both dereference
     * it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = FavoritesBinding.inflate(inflater, container, false)
        onViewReady()
        setupListeners()

        // The listener is registered on each start and removed on each stop, so cache callbacks
        // reach the fragment only while it is started.
        runOnViewLifecycleEvent(Lifecycle.Event.ON_START) {
            pictureCache.addListener(this)
            viewModel.updateFavorites()
        }

        runOnViewLifecycleEvent(Lifecycle.Event.ON_STOP) {
            pictureCache.removeListener(this)
        }

        return binding.root
    }

    /**
     * The early return makes this idempotent. updateDataset calls it on every emission, but the
     * adapter is built only once.
     */
    private fun setupRecycler() {
        if (binding.favorites.adapter != null) {
            return
        }
        binding.favoriteRefresh.setColorSchemeResources(R.color.Accent)
        binding.favorites.apply {
            layoutManager = LinearLayoutManager(context)
            setEmptyView(binding.emptyLayout.rootView, true)
            adapter = FavoritesAdapter(requireContext(), emptyList(), object : FavoritesAdapter.Callbacks {
                override fun onEdit(id: Long, trip: Int) {
                    favoritesAnalytics.onRoutePointDeleted(trip)
                    (requireActivity() as? TemplateActionListener)?.onTemplateClick(id, trip)
                }

                override fun onDelete(id: Long, trip: Int) {
                    favoritesAnalytics.onRoutePointSelected(trip)
                    viewModel.selectFavorite(id)
                }

                override fun onHeaderClick() {
                    favoritesAnalytics.onRoutePointsCancelled()
                    DialogFactory.createDialog(
                            context = requireContext(),
                            message = getString(R.string.clear_history_addresses),
                            cancelable = false,
                            positiveText = getString(R.string.Yes),
                            negativeText = getString(R.string.No),
                            listener = object : EmptyDialogListener() {
                                override fun onNegativeClick(d: DialogInterface?) {
                                    d?.dismiss()
                                }

                                override fun onPositiveClick(d: DialogInterface?) {
                                    favoritesAnalytics.onRoutePointsShown()
                                    viewModel.clearHistoryAddresses(requireContext())
                                    d?.dismiss()
                                }
                            })?.show()
                }

                override fun onMove(templateId: Long, pos: Long) {
                    // The new order is sent together with an ArrayList copy of the adapter's
                    // current templates, or an empty list if no FavoritesAdapter is attached.
                    viewModel.favoriteSetOrder(templateId, pos, ArrayList(((binding.favorites.adapter as? FavoritesAdapter)?.getTemplates() ?: emptyList<Template>())))
                }

                override fun onScrollStop() {
                    // Adapter scroll callbacks switch swipe-to-refresh off here and back on in
                    // onRefresh.
                    binding.favoriteRefresh.isEnabled = false
                }

                override fun onRefresh() {
                    binding.favoriteRefresh.isEnabled = true
                }

                override fun onPinShortcut() {
                    favoritesAnalytics.onRoutePointsCleared()
                }
            })

        }
    }

    private fun updateAuthVisibility(isSignedIn: Boolean) {
        binding.apply {
            if (isSignedIn) {
                favoriteRefresh.makeVisible()
                unauthorized.rootView.setGone()
                loadEmptyImage(emptyLayout.image)
            } else {
                favoriteRefresh.setGone()
                unauthorized.rootView.makeVisible()
                loadEmptyImage(unauthorized.image)
            }
        }
    }

    /**
     * The first pair item is the template list; the second is a nullable source type, which is
     * given to the adapter as -1 when null.
     */
    private fun updateDataset(dataset: Pair<List<Template>, Int?>) {
        setupRecycler()
        (binding.favorites.adapter as? FavoritesAdapter) ?: return

        binding.favoriteRefresh.isRefreshing = false
        (binding.favorites.adapter as? FavoritesAdapter)?.run {
            // A full notify happens when the adapter was empty, when the new list is empty, or
            // when the source type changed. For example, 5 items replaced by 3 of the same source
            // type skip notifyDataSetChanged.
            var needUpdate = itemCount == 0 || (itemCount != 0 && dataset.first.isEmpty())
            if (getSourceType() != dataset.second) {
                needUpdate = true
            }
            updateTemplates(dataset.first.toMutableList(), dataset.second ?: -1)
            if (needUpdate) {
                notifyDataSetChanged()
            }
            // Shortcuts are published from the adapter's list after the update, not from the raw
            // dataset.
            shortcutCreator.publishShortcuts(getTemplates().toMutableList(), dataset.second)
        }
    }

    /**
     * Loading disables both pull-to-refresh and drag reordering; they return when loading is
     * false.
     */
    private fun setLoading(loading: Boolean) {
        binding.favoriteRefresh.isEnabled = !loading
        (binding.favorites.adapter as? FavoritesAdapter)?.run {
            setDragEnabled(!loading)
        }
    }

    private fun setProgressVisible(visible: Boolean) {
        // The add button is shown or hidden according to the view model's authorization value.
        binding.addButton.setVisibilityByState(visible)
    }
}

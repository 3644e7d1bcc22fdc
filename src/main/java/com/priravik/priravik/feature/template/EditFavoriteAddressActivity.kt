/*
 * Shows a screen for editing one saved favorite address: its name, color, route point and
 * meeting-point comment, with save and delete actions. The view model owns the state: observers
 * set up in onCreate push each LiveData change into the views, and user input goes back through
 * view-model calls started with launch. Address search and meeting-point choice run in a separate
 * activity and a panel fragment, and their results come back into the view model. onCreate must
 * inflate the binding before initViews and before any observer or listener touches it.
 */
package com.priravik.priravik.feature.template

import ui.adapters.ColorAdapter as ColorsAdapter
import app.analytics3.RoutePointListener
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.distinctUntilChanged
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import animation.MarkerHideInterpolator
import com.google.android.material.snackbar.Snackbar
import com.priravik.base.R
import com.priravik.priravik.feature.address_search.AddressSearchActivity
import com.priravik.priravik.struct.RoutePointResponse
import com.priravik.priravik.struct.SuccessMessageResponse
import com.priravik.priravik.ui.widgets.TextAccentButton
import com.priravik.tools.ui.PaddingItemDecoration
import app.ui.binding.ActivityEditFavoriteAddressBinding
import app.dialog.AlertDialogFragment
import app.common.makeVisible
import app.common.setGone
import app.common.setInvisible
import app.common.setToolbarBackIcon
import javax.inject.Inject
import kotlinx.coroutines.launch
import braritix.BrariTixPanel
import app.ui2.AppUtils
import app.ui2.ContextUtils
import app.ui2.SnackbarHelper

class EditFavoriteAddressActivity : HiltEditFavoriteAddressActivity() {

    companion object {
        /**
         * Extra key for the favorite id; onCreate reads it with default -1 and onAddressResult
         * reads it with default 0.
         */
        private const val extraFavoriteId = "extraFavoriteId"
        /**
         * The id is put as a nullable Long, so a null id stores no usable long value and each
         * reader falls back to its own default.
         */
        fun newIntent(context: Context?, favoriteId: Long?): Intent {
            return Intent(context, EditFavoriteAddressActivity::class.java).apply {
                putExtra(extraFavoriteId, favoriteId)
            }
        }
    }

    private lateinit var binding: ActivityEditFavoriteAddressBinding
    private var activityResultLauncher: ActivityResultLauncher<Intent>? = null

    @Inject
    lateinit var favoriteAnalytics: RoutePointListener

    private val viewModel by viewModels<EditFavoriteAddressViewModel>()

    // Fades the toolbar shadow in over the first toolbar height of scrolling
    private val scrollListener = ViewTreeObserver.OnScrollChangedListener {
        val toolbarElevation = resources.getDimension(R.dimen.toolbar_height)
        // Example: if the toolbar height is 168 px, scrollY 84 gives alpha 0.5, scrollY 168 or
        // more gives 1, and scrollY 0 hides the shadow.
        val needToolbarElevation = binding.scrollView.scrollY < toolbarElevation
        val scrollValue =
            if (needToolbarElevation) (binding.scrollView.scrollY / toolbarElevation) else 1f
        updateToolbarAlpha(binding.scrollView.scrollY != 0, scrollValue)
    }

    /**
     * Receives the result of the address search started in onSearchClick. It acts only on
     * RESULT_OK with a non-null address and a point index of 0 or more.
     */
    private fun onAddressResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            val address: RoutePointResponse? = result.data?.getParcelableExtra(
                "address"
            )
            val index = result.data?.getIntExtra("point", -1) ?: -1
            if (index > -1 && address != null) {
                launch {
                    // A favorite counts as existing only when a nonzero id was passed in; a
                    // missing extra reads as 0 here, so it counts as new.
                    val isFavorite = intent != null && intent.getLongExtra(extraFavoriteId, 0L) != 0L
                    favoriteAnalytics.onRoutePointLoaded(address, isFavorite)
                    viewModel.updateAddress(address)
                }
            }
        }
    }

    /**
     * run is the loading flag: true hides the content, false animates it in.
     */
    private fun onContentAnimationChanged(run: Boolean) {
        animateContent(run)
        if (!run) {
            // animateContent forces the shadow alpha to 1 while loading, so the listener is called
            // once by hand to match the shadow to the current scroll.
            scrollListener.onScrollChanged()
        }
    }

    /**
     * While removing, the loader shows, and blur is turned off if the screen is still loading.
     */
    private fun onLoaderChanged(removing: Boolean) {
        if (removing) {
            val loading = viewModel.loading.value ?: false
            binding.loader.loader.setBlurEnabled(!loading)
            binding.loader.loader.show(this)
        } else {
            binding.loader.loader.hide(this)
        }
    }

    private fun animateContent(run: Boolean) {
        if (run) {
            // Each child starts hidden and shifted left by (i + 1) * 32 dp, so the third child (i
            // = 2) starts 96 dp to the left.
            for (i in 0 until binding.scrollContainer.childCount) {
                binding.scrollContainer.getChildAt(i)?.alpha = 0f
                binding.scrollContainer.getChildAt(i)?.translationX =
                    -1f * ContextUtils.dpToPx(this, (i + 1) * 32)
            }
            binding.initLoader.makeVisible()
            binding.toolbarShadow.alpha = 1f
            binding.saveButton.alpha = 0f
            // Before layout measuredHeight is 0, so 160 dp is used to push the save button off the
            // bottom.
            binding.saveButton.translationY = (binding.saveButton.measuredHeight
                .takeIf { it > 0 } ?: ContextUtils.dpToPx(this, 160)).toFloat()
        } else {
            for (i in 0 until binding.scrollContainer.childCount) {
                // Cancels any running animation first, so a quick loading flip does not stack
                // animations; children fade in 50 ms apart, the third after 100 ms.
                binding.scrollContainer.getChildAt(i)?.animate()?.cancel()
                binding.scrollContainer.getChildAt(i)?.animate()
                    ?.setInterpolator(
                        MarkerHideInterpolator()
                    )
                    ?.alpha(1f)
                    ?.translationX(0f)
                    ?.setDuration(500)
                    ?.setStartDelay(i * 50L)
                    ?.start()
            }
            binding.initLoader.setInvisible()
            binding.saveButton.animate().cancel()
            binding.saveButton.animate().alpha(1f).translationY(0f)
                .setDuration(350).setInterpolator(
                    MarkerHideInterpolator()
                ).start()
        }
    }

    /**
     * A null point shows the generic Address title with an empty subtitle and hides the comment
     * row.
     */
    private fun bindRoutePoint(cityId: Int?, point: RoutePointResponse?) {
        if (point != null) {
            binding.rpvPoint.setButtonTitle(point.formatTitle(cityId))
            binding.rpvPoint.setButtonSubtitle(point.formatSubtitle(false))
            // An empty comment is treated like a missing one and shows the meet-point hint, which
            // the extra true flag marks as a hint.
            val comment = point.brariTixText()?.takeIf { it.isNotEmpty() }
            if (comment != null && comment.isNotEmpty()) {
                binding.rpvPoint.setCommentText(comment)
            } else {
                binding.rpvPoint.setCommentText(getString(R.string.meet_point_hint), true)
            }
            binding.rpvPoint.setCommentVisible(true)
        } else {
            binding.rpvPoint.setButtonTitle(getString(R.string.Address))
            binding.rpvPoint.setButtonSubtitle("")
            binding.rpvPoint.setCommentVisible(false)
        }
    }

    /**
     * Runs on every suggestions emission and rebuilds the layout manager and adapter each time.
     */
    private fun updateColors(color: List<String>?, selected: String?) {
        val recycler = binding.favoriteName.colorsList
        recycler.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        val padding = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            8f,
            recycler.resources.displayMetrics
        ).toInt()
        // Adds the decoration only once, because this method runs again on later emissions.
        if (recycler.itemDecorationCount == 0) recycler.addItemDecoration(
            PaddingItemDecoration(
                1,
                padding,
                padding
            )
        )
        recycler.adapter = ColorsAdapter(color, selected, object : ColorsAdapter.ColorSelectListener {
            override fun onColorSelected(color: String?) {
                launch {
                    favoriteAnalytics.onRoutePointAddClicked()
                    viewModel.setColor(color)
                }
            }
        })
        // Scrolls to the selected color, or to 0 when the list is null or has no match; with
        // colors [a, b, c] and c selected it scrolls to 2.
        val index = (color?.indexOfFirst { it == selected } ?: -1).let { if (it < 0) 0 else it }
        recycler.scrollToPosition(index)
    }

    private fun updateToolbarAlpha(needToolbarElevation: Boolean, scrollValue: Float) {
        if (needToolbarElevation) {
            binding.toolbarShadow.alpha = scrollValue
            binding.toolbarShadow.makeVisible()
        } else {
            binding.toolbarShadow.setGone()
        }
    }

    override fun showSnackbar(message: String?, duration: Int): Snackbar? {
        // Anchors the snackbar to the save button and uses the base version only when the helper
        // returns null.
        return SnackbarHelper.makeSnackbar(binding.saveButton, message, duration)
            ?: super.showSnackbar(message, duration)
    }

    override fun onResume() {
        super.onResume()
        // The scroll listener is attached only while the screen is resumed; onPause removes it
        // again.
        binding.scrollView.viewTreeObserver.addOnScrollChangedListener(scrollListener)
    }

    override fun onPause() {
        super.onPause()
        binding.scrollView.viewTreeObserver.removeOnScrollChangedListener(scrollListener)
    }

    /**
     * Handles the delete outcome: null shows the generic error, and a failed response shows the
     * message it carries.
     */
    private fun handleDeleteResult(deleteRideResponse: SuccessMessageResponse?) {
        if (deleteRideResponse != null) {
            if (deleteRideResponse.success) {
                // saved carries only the delete's result, so success closes the screen with the
                // deleted message text for the caller.
                favoriteAnalytics.onAddressEntered("2")
                val intent = Intent()
                intent.putExtra("text", getString(R.string.deleted_ride_from_favorites))
                setResult(RESULT_OK, intent)
                finish()
            } else {
                showSnack(deleteRideResponse.message)
            }
        } else {
            showSnack(getString(R.string.ProgramErrorMsg))
        }
    }

    override fun onError(e: Exception?) {
        super.onError(e)
        // Besides the base handling, every error also shows the generic error text.
        showSnack(getString(R.string.ProgramErrorMsg), 0)
    }

    /**
     * Called from onCreate after the binding is set, because every line here reads binding views.
     */
    override fun initViews() {
        super.initViews()
        val toolbar = binding.toolbar.toolbar
        toolbar.setNavigationContentDescription(R.string.back)
        toolbar.setToolbarBackIcon(this)
        toolbar.setNavigationOnClickListener { onBackClick(it) }
        setToolbar(toolbar)
        setSupportActionBar(toolbar)
        binding.favoriteName.nameInput.hint = getString(R.string.address_name)
        binding.favoriteName.etName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Each edit, including text set by the name observer in onCreate, is sent to the
                // view model.
                launch {
                    viewModel.setName(s?.toString())
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        // The end icon does not clear anything here; it opens the same address search as tapping
        // the button.
        binding.rpvPoint.setButtonEndFirstIconClickListener { onClearClick(it) }
        binding.rpvPoint.setButtonClickListener { onSearchClick(it) }
        binding.rpvPoint.setCommentClickListeners(
            { onBrariTixClick(it) },
            { onClearBrariTixClick(it) })
        binding.saveButton.setCallbacks(object : TextAccentButton.SectionClickListener {
            override fun onSectionClick(section: Int) {
                launch {
                    // Saving goes through the view model; success or failure comes back through
                    // the finished and error observers.
                    viewModel.save(this@EditFavoriteAddressActivity)
                }
            }
        })
    }

    /**
     * The search arguments come from the view model, and the result returns to onAddressResult
     * through the launcher registered in onCreate.
     */
    private fun onSearchClick(view: View) {
        launch {
            val intent = Intent(
                this@EditFavoriteAddressActivity,
                AddressSearchActivity::class.java
            )
            intent.putExtras(
                viewModel.createSearchArguments(this@EditFavoriteAddressActivity)
            )
            // The launcher is null only if onCreate returned early, and then no search is started.
            activityResultLauncher?.also {
                it.launch(intent)
            }
        }
    }

    /**
     * Builds the meeting-point panel and shows it as a fragment tagged meet_points; only the
     * chosen text is kept, and the place id and type are ignored.
     */
    private fun onBrariTixClick(view: View) {
        launch {
            val meetPointsPanel = viewModel.buildMeetPicker(
                getString(R.string.meet_point_hint),
                object : BrariTixPanel.Listener {
                    override fun onBrariTixSelected(
                        position: Int,
                        brariTix: String,
                        meetPlaceId: String?,
                        meetPlaceType: String?
                    ) {
                        this@EditFavoriteAddressActivity.launch {
                            viewModel.setComment(brariTix)
                        }
                    }
                }
            )
            supportFragmentManager.beginTransaction().apply {
                add(meetPointsPanel, "meet_points")
            }.commit()
        }
    }

    private fun onClearBrariTixClick(view: View) {
        launch {
            viewModel.setComment(null)
        }
    }

    private fun onClearClick(view: View) {
        binding.rpvPoint.performButtonClick()
    }

    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * The launcher is registered here because result registration has to happen before the
     * activity is started.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEditFavoriteAddressBinding.inflate(layoutInflater)
        // If the content view cannot be set, setup stops here and leaves the launcher, views and
        // observers unset.
        if (!setContentViewSafely(binding.root)) {
            return
        }
        activityResultLauncher =
            registerForActivityResult(
                ActivityResultContracts.StartActivityForResult()
            ) { result ->
                onAddressResult(result)
            }
        initViews()

        // distinctUntilChanged keeps repeated equal values from restarting the content and loader
        // animations.
        viewModel.loading.distinctUntilChanged().observe(this) {
            onContentAnimationChanged(it)
        }
        viewModel.removing.distinctUntilChanged().observe(this) {
            onLoaderChanged(it)
        }
        viewModel.title.observe(this) {
            supportActionBar?.title = it
        }
        viewModel.deleteVisible.observe(this) {
            // The delete item's visibility is read from the view model in onCreateOptionsMenu, so
            // the menu is rebuilt on each change.
            invalidateOptionsMenu()
        }

        viewModel.name.observe(this) {
            binding.favoriteName.etName.setText(it)
        }
        viewModel.suggestions.observe(this) {
            updateColors(it?.first, it?.second)
        }
        viewModel.cityPoint.observe(this) {
            bindRoutePoint(it?.first, it?.second)
        }
        viewModel.buttonText.observe(this) {
            binding.saveButton.setSectionText(0, it)
        }
        viewModel.finished.observe(this) {
            finish()
        }
        viewModel.saved.observe(this) { handleDeleteResult(it) }
        viewModel.error.observe(this) { showSnack(it) }
        // Without an id extra, -1 is passed to loadFavorite.
        viewModel.loadFavorite(this, intent.getLongExtra(extraFavoriteId, -1L))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_ride, menu)
        AppUtils.tintMenu(menu, ContextCompat.getColor(this, R.color.IconSecondary))
        // Delete stays hidden until deleteVisible has emitted true.
        menu.findItem(R.id.delete).isVisible = viewModel.deleteVisible.value ?: false
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the result callback registered in onCreate.
        activityResultLauncher?.unregister()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
            R.id.delete -> {
                // Logged when the menu item is tapped, before the user confirms or cancels.
                favoriteAnalytics.onRoutePointRemoveClicked()
                // Removal runs only after the user confirms in the dialog (AlertDialogFragment
                // reports its positive button as a neutral click); cancelling does nothing.
                showAlert(object : AlertDialogFragment.AlertDialogListenerAdapter() {
                    override fun onNeutralClick(actionId: Int) {
                        launch {
                            viewModel.removeFavorite()
                        }
                    }
                }, 0, R.string.delete_ride_from_favorites, true, R.string.Ok, R.string.Cancel, 0, 0)
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }
}

/*
 * Shows a trip-cancellation penalty screen whose header picture, texts and action buttons come
 * from LiveData on CancelTripPenaltyViewModel, fed by the launching intent. onCreate inflates the
 * binding and calls initViews only if the content view was set; initViews wires the toolbar and
 * every observer before calling loadFromIntent. Tapping a button hides the button panel and sets
 * awaitingAction. The panel slides back either when progressVisible turns off or after a
 * five-second check. A screenState emission sets the result and finishes. The activity listens to
 * pictureCache only between onStart and onStop and redraws the header in onReset.
 */
package com.priravik.priravik.feature.trip.cancel.penalty

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.priravik.base.R
import com.priravik.priravik.struct.CancelTripPenaltyInfo
import com.priravik.priravik.struct.CancelTripPenaltyInfo.Button
import com.priravik.tools.HandlerExtension
import com.priravik.tools.MiUiHelper
import app.tariffs.widget.PanelStateListener
import pictures.PictureType
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import app.ui2.ThemeHandler
import app.common.makeVisible
import app.common.setActionBarBackIcon
import app.common.setGone
import app.common.setInvisible
import app.common.setPaddingBottom
import app.common.setVisibilityByState
import app.analytics3.CancelPenaltyAnalytics
import app.ui.binding.CancelTripPenaltyBinding
import kotlin.math.max

class CancelTripPenaltyActivity : HiltCancelTripPenaltyActivity(), PanelStateListener {

    companion object {
        /**
         * Returns null when context is null; the penalty info rides under "extraPenaltyInfo", and
         * initViews hands the whole intent to loadFromIntent.
         */
        fun createIntent(context: Context?, penaltyInfo: CancelTripPenaltyInfo?): Intent? =
                context?.let {
                    Intent(it, CancelTripPenaltyActivity::class.java).apply {
                        putExtra("extraPenaltyInfo", penaltyInfo)
                    }
                }
    }
    
    private lateinit var binding: CancelTripPenaltyBinding
    lateinit var analytics: CancelPenaltyAnalytics

    private val viewModel : CancelTripPenaltyViewModel by viewModels()

    /**
     * Set on each button tap and cleared by whichever restore path runs first, the delayed check
     * or the progressVisible observer, so the panel is brought back at most once per tap.
     */
    private var awaitingAction = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = CancelTripPenaltyBinding.inflate(layoutInflater)
        // When this fails, initViews is skipped, so no observers, toolbar or analytics are set up.
        if (!setContentViewSafely(binding.root))
            return

        setReady(false)
        initViews()
    }

    override fun onStart() {
        super.onStart()
        pictureCache.addListener(this)
        // Reads the header's current value so a picture cached while the activity was stopped
        // appears without waiting for a new emission.
        showImage(viewModel.header.value, withAnimation = false)
    }

    override fun onStop() {
        super.onStop()
        pictureCache.removeListener(this)
    }

    private fun animatePanel(show: Boolean) {
        // Cancelling first stops a running hide from firing its end action, which only runs when
        // the animation ends normally, after a show has begun.
        binding.actionButtonsList.animate().cancel()

        if (show) {
            binding.actionButtonsList.makeVisible()
            binding.actionButtonsList.animate()
                    .alpha(1f)
                    .translationY(0f)
                    .setDuration(250)
                    .setInterpolator(LinearOutSlowInInterpolator())
                    .start()
        } else {
            // Slides down by its own measured height while fading out; only when this finishes is
            // the view made invisible, which keeps its layout space.
            binding.actionButtonsList
                    .animate()
                    .alpha(0f)
                    .translationY(binding.actionButtonsList.measuredHeight.toFloat())
                    .setDuration(250)
                    .setInterpolator(LinearOutSlowInInterpolator())
                    .withEndAction { hidePanel() }
                    .start()
        }
    }

    private fun hidePanel() {
        binding.actionButtonsList.setInvisible()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onCloseClicked(view: View) = onBackPressed()

    private fun reloadImage() = showImage(viewModel.header.value, withAnimation = true)

    private fun setupStatusBar() {
        window.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // Dark status-bar icons are requested only in day mode and when neither MiUiHelper
            // check matches.
            if (!ThemeHandler.instance.isNightMode && !MiUiHelper.isEmUi() && !MiUiHelper.isMiUi()) {
                var flags = decorView.systemUiVisibility
                flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                decorView.systemUiVisibility = flags
            }
            statusBarColor = ContextCompat.getColor(this@CancelTripPenaltyActivity, R.color.BackgroundColor)
        }
    }

    private fun showButtons(buttons: List<Button>) {
        // An empty list hides the panel and skips the adapter and padding setup.
        if (buttons.isEmpty()) {
            binding.actionButtonsList.setInvisible()
            return
        }

        binding.actionButtonsList.layoutManager = object : LinearLayoutManager(this) {
            // The button list itself never scrolls vertically.
            override fun canScrollVertically() = false
        }

        binding.actionButtonsList.adapter = CancelTripButtonsAdapter(buttons,
                object : CancelTripButtonsAdapter.OnButtonClickListener {
                    override fun onButtonClick(position: Int, button: Button) {
                        awaitingAction = true
                        animatePanel(false)
                        // Bring the buttons back after five seconds unless the request is still in progress
                        HandlerExtension.postDelayed({
                            // Restores only if no restore has happened yet and no request is
                            // showing progress; while progress is true, the progressVisible
                            // observer does the restore once it turns off.
                            if (awaitingAction && viewModel.progressVisible.value != true) {
                                awaitingAction = false
                                animatePanel(true)
                            }
                        }, 5000)
                        viewModel.onActionButtonClick(button)
                        analytics.trackForfeitChoice(button)
                    }
                })

        binding.actionButtonsList.makeVisible()

        // One-shot listener: it removes itself on the first layout. It then raises vScroll's
        // bottom padding to at least the panel's height, e.g. padding 16 and panel height 180 give
        // 180, while padding 200 stays 200.
        binding.vScroll.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View, left: Int, top: Int, right: Int, bottom: Int,
                oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
            ) {
                v.removeOnLayoutChangeListener(this)
                binding.vScroll.setPaddingBottom(max(binding.vScroll.paddingBottom,
                        binding.actionButtonsList.measuredHeight))
            }
        })
    }

    private fun showImage(url: String?, withAnimation: Boolean) {
        if (url != null) {
            if (withAnimation) {
                val transition = AutoTransition()
                transition.setDuration(150)
                TransitionManager.beginDelayedTransition(binding.scrollContent, transition)
            }
            binding.pictureContainer.makeVisible()
            // A cache hit shows the bitmap and hides the loader; a miss only shows the loader,
            // leaving any earlier bitmap in place.
            pictureCache.getBitmap(url, PictureType.PRIMARY)?.let {
                binding.pictureView.setImageBitmap(it)
                binding.pictureLoader.setGone()
            } ?: binding.pictureLoader.makeVisible()
        } else {
            // A null url clears the picture; the container is made invisible rather than gone, so
            // it still takes up space.
            binding.pictureView.setImageBitmap(null)
            binding.pictureContainer.setInvisible()
        }
    }

    override fun onReset() {
        // Posted to the UI thread because reloading touches views.
        runOnUiThread { reloadImage() }
    }

    override fun initViews() {
        super.initViews()
        setupStatusBar()

        setToolbar(binding.root.findViewById(R.id.tool_bar))
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setActionBarBackIcon(this)
        supportActionBar?.setHomeActionContentDescription(R.string.back)
        binding.backButton.setOnClickListener(::onCloseClicked)

        viewModel.apply {
            // contentReady has two separate observers, this one and the one below;
            // FunctionObserver equality is by lambda, and the two lambdas differ.
            contentReady.observe(this@CancelTripPenaltyActivity, FunctionObserver {
                binding.contentLoader.setVisibilityByState(it)
            })
            header.observe(this@CancelTripPenaltyActivity, FunctionObserver {
                showImage(it, withAnimation = false)
            })
            description.observe(this@CancelTripPenaltyActivity, FunctionObserver {
                binding.titleText.text = it
            })
            note.observe(this@CancelTripPenaltyActivity, FunctionObserver {
                binding.subtitleText.text = it
            })
            footer.observe(this@CancelTripPenaltyActivity, FunctionObserver {
                binding.descriptionText.text = it
            })
            buttons.observe(this@CancelTripPenaltyActivity, FunctionObserver {
                showButtons(it)
            })
            contentReady.observe(this@CancelTripPenaltyActivity, FunctionObserver {
                // The panel is shown only when contentReady is exactly false; true or null slides
                // it out.
                animatePanel(it == false)
            })
            progressVisible.observe(this@CancelTripPenaltyActivity, FunctionObserver {
                binding.actionLoader.setVisibilityByState(it)
                // The main restore path: when progress ends after a tap, the buttons come back.
                if (it != true && awaitingAction) {
                    awaitingAction = false
                    animatePanel(true)
                }
            })
            screenState.observe(this@CancelTripPenaltyActivity, FunctionObserver {
                // A null state falls back to RESULT_CANCELED.
                setResult(it?.value ?: RESULT_CANCELED)
                finish()
            })

            // Called after every observer is attached, so no early value is missed.
            loadFromIntent(intent)
        }

        analytics.trackForfeitShown()
    }

    override fun onError(message: String?) {
        // Calls the PanelStateListener default rather than the activity superclass.
        super<PanelStateListener>.onError(message)
    }

    override fun onInfo(message: String?) {
        super<PanelStateListener>.onInfo(message)
    }

    override fun onBackPressed() {
        // super is not called, so back does not finish the activity directly; the activity
        // finishes only in the screenState observer.
        viewModel.showSuccessState()
        analytics.trackBack()
    }
}

/*
 * Shows an onboarding screen whose content comes entirely from the view model's LiveData. title
 * drives a preview picture read from pictureCache, subtitle and icon fill the text views, pair
 * sets up the action button, flag controls the back button, and message closes the screen.
 * newIntent packs the extras that initFromIntent reads once onCreate has attached every observer.
 * The activity is registered as a pictureCache listener only between onStart and onStop, and
 * onReset redraws the preview.
 */
package com.priravik.priravik.feature.onboarding

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import com.priravik.base.R
import com.priravik.priravik.struct.OnboardingConfig
import com.priravik.priravik.ui.widgets.TextAccentButton
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.OnboardingBinding
import app.common.makeVisible
import app.common.openUrl
import app.common.setGone
import app.common.TextViewBinder.setTextFrom
import app.common.setTopMargin
import app.common.setVisibilityByState
import pictures.PictureType
import javax.inject.Inject
import app.tariffs.widget.PanelStateListener
import app.analytics3.IntroListener
import app.ui2.AppUtils

@AndroidEntryPoint
class OnboardingActivity : Hilt_OnboardingActivity(), PanelStateListener {
    private val viewModel by viewModels<OnboardingViewModel>()
    private lateinit var binding: OnboardingBinding

    @Inject
    lateinit var analytics: IntroListener

    companion object {
        /**
         * Returns null when context is null. Otherwise it stores type and the optional config
         * under the keys that showPreview and the view model read.
         */
        fun newIntent(context: Context?, type: String?, config: OnboardingConfig? = null): Intent? {
            context ?: return null
            return Intent(context, OnboardingActivity::class.java).apply {
                putExtra("extraType", type)
                putExtra("extraConfig", config)
            }
        }
    }

    /**
     * Finishes first. The message is opened as a URL only when it is non-null and non-empty.
     */
    private fun finishAndShow(message: String?) {
        finish()
        if (!message.isNullOrEmpty()) openUrl(message)
    }

    /**
     * A null message hides the picture container. Otherwise the container is shown and the TEMP
     * bitmap is looked up. If there is no bitmap, only the loader is shown, and a later call from
     * onReset or onStart fills in the picture.
     */
    private fun showPreview(message: String?, animation: Boolean) {
        if (message != null) {
            if (animation) TransitionManager.beginDelayedTransition(
                binding.scrollContent,
                AutoTransition().apply { duration = 150 })
            binding.pictureContainer.makeVisible()
            val img = pictureCache.getBitmap(message, PictureType.TEMP)
            if (img != null) {
                // Watermark visibility comes from the watermark field of the config extra passed
                // to newIntent.
                binding.watermark.setVisibilityByState(
                    intent?.getParcelableExtra<OnboardingConfig?>("extraConfig")
                        ?.watermark
                )
                binding.picture.setImageBitmap(img)
                binding.imageLoader.setGone()
            } else {
                binding.imageLoader.makeVisible()
            }
        } else {
            binding.pictureContainer.setGone()
        }
    }

    override fun onReset() {
        // Posts to the UI thread so the view changes happen there whatever thread calls this. The
        // redraw is animated.
        runOnUiThread { showPreview(viewModel.title.value, true) }
    }

    override fun onError(e: Exception?) {
        super<Hilt_OnboardingActivity>.onError(e)
        showSnack(getString(R.string.ProgramErrorMsg))
    }

    override fun onBackPressed() {
        // Back navigation is only allowed while the view model permits it
        if (viewModel.flag.value == true) {
            setResult(OnboardingResult.Back.resultCode)
            super.onBackPressed()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = OnboardingBinding.inflate(layoutInflater)
        // Stops here, with no observers attached, if the content view could not be set.
        if (!setContentViewSafely(binding.rootView)) return
        setReady(false)
        AppUtils.awaitStatusBarHeight(this, binding.rootView) {
            // Adds the status bar height to the existing top margin, or to 0 when the params have
            // no margins. For example, 16 + 24 gives 40.
            binding.backButton.setTopMargin(((binding.backButton.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) + it)
        }
        binding.backButton.setOnClickListener {
            onBackPressed()
        }
        viewModel.title.observe(this) { title ->
            binding.contentLoader.setGone()
            binding.pictureContainer.setVisibilityByState(title != null)
            showPreview(title, animation = false)
        }

        viewModel.subtitle.observe(this) {
            binding.title.setTextFrom(it)
        }

        viewModel.icon.observe(this) { description ->
            binding.description.setTextFrom(description)
        }

        viewModel.pair.observe(this) { button ->
            binding.actionButton.makeVisible()
            // Section 0 shows pair.first, and pair.second is the URL opened on click.
            binding.actionButton.setSectionTextStyle(0, button?.first)
            binding.actionButton.setCallbacks(object : TextAccentButton.SectionClickListener {
                override fun onSectionClick(index: Int) {
                    // Each click logs the event, notifies the view model, sets the Finish result
                    // and then closes the screen.
                    analytics.onIntroButtonClicked(intent)
                    viewModel.onActionButtonClick()
                    setResult(OnboardingResult.Finish.resultCode)
                    finishAndShow(button?.second)
                }
            })
        }

        viewModel.flag.observe(this) { flag ->
            binding.backButton.setVisibilityByState(flag)
        }

        viewModel.message.observe(this) {
            // Every emitted message closes the screen with FinishShow.
            setResult(OnboardingResult.FinishShow.resultCode)
            finishAndShow(it)
        }

        analytics.onIntroOpened(intent)
        // Runs after the observers are attached, so values set here reach the views.
        viewModel.initFromIntent(intent)
    }

    override fun onStart() {
        super.onStart()
        pictureCache.addListener(this)
        // Redraws from the current title without animation.
        showPreview(viewModel.title.value, false)
    }

    override fun onStop() {
        super.onStop()
        pictureCache.removeListener(this)
    }
}

/*
 * Shows the details of a single promotion: a picture, a description with a badge, an action button
 * and an optional info menu item. The promo comes from saved state or the launching intent.
 * updateViews runs on create, again after the login screen returns, and from onReset while the
 * screen is resumed. The picture cache listener is registered only between onStart and onStop.
 * Launcher.start opens the screen with a shared-element transition named "image_view_transition".
 */
package com.priravik.priravik.feature.premium

import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.transition.TransitionInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import app.analytics3.PromoCodeAnalytics
import app.common.makeVisible
import com.priravik.priravik.ui.widgets.TextAccentButton
import app.common.openUrl
import app.common.setActionBarBackIcon
import app.common.setGone
import app.tariffs.widget.PanelStateListener
import app.ui.binding.PremiumDetailsBinding
import app.ui2.AppUtils
import app.ui2.resolveAttributeValue
import app.activity.StartActivityContract
import com.priravik.base.R
import com.priravik.priravik.feature.login.LoginActivity
import com.priravik.priravik.struct.SharePromoResponseEx
import animation.MarkerShowInterpolator

class PremiumDetailsActivity : PremiumDetailsBaseActivity(),
    PanelStateListener {
    private lateinit var binding: PremiumDetailsBinding
    /**
     * This is not assigned here; it must be set before the share button is clicked, or Kotlin
     * throws UninitializedPropertyAccessException.
     */
    protected lateinit var promoCodeAnalytics: PromoCodeAnalytics
    /**
     * Stays null when neither source holds a promo, and in that case the activity finishes.
     */
    private var promoResponse: SharePromoResponseEx? = null
    private var activityLauncher: ActivityResultLauncher<Intent>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        AppUtils.setupFadeTransition(this)
        super.onCreate(savedInstanceState)
        binding = PremiumDetailsBinding.inflate(layoutInflater)
        val contentView = binding.root
        // When the content view can't be set, the rest of the setup is skipped.
        if (!setContentViewSafely(contentView)) {
            return
        }
        // AndroidX requires this registration before the activity reaches STARTED. Views are
        // refreshed whatever the result, so a user who logs in sees the share button.
        activityLauncher = registerForActivityResult(StartActivityContract()) {
            updateViews()
        }
        // A promo in saved state takes priority; the intent extra is the fallback when the bundle
        // lacks one.
        savedInstanceState?.let {
            promoResponse = it.getParcelable<Parcelable>("promo") as? SharePromoResponseEx
                ?: intent?.extras?.getParcelable<SharePromoResponseEx>("promo") as? SharePromoResponseEx
        } ?: run {
            promoResponse = intent?.extras?.getParcelable<SharePromoResponseEx>("promo") as? SharePromoResponseEx
        }
        // finish() does not return, so setup continues and the views use their fallbacks, such as
        // the premium_program title and an empty description.
        if (promoResponse == null) finish()
        setToolbar(binding.toolbar.toolbarView)
        setSupportActionBar(toolbar)
        supportActionBar?.also {
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowHomeEnabled(true)
            it.setActionBarBackIcon(this)
            it.setHomeActionContentDescription(R.string.back)
            it.elevation = 0f
            it.title = promoResponse?.title ?: getString(R.string.premium_program)
        }
        setupSharedElementTransition(binding.premiumPicture)
        updateViews()
    }

    private fun setupSharedElementTransition(view: View) {
        // The name is set on the picture whatever view is passed in; it must equal the name used
        // in Launcher.start for the elements to pair.
        ViewCompat.setTransitionName(binding.premiumPicture, "image_view_transition")
        val transition = TransitionInflater.from(this)
            .inflateTransition(android.R.transition.move)
        transition.duration = 350
        transition.interpolator = MarkerShowInterpolator()
        transition.addTarget(view)
        // A 350 ms move transition, limited to the given view, is used both when returning and
        // when exiting.
        window.sharedElementReturnTransition = transition
        window.sharedElementExitTransition = transition
    }

    override fun updateViews() {
        super.updateViews()
        // The picture is set only if the bitmap is already in the cache; otherwise it is left as
        // it is.
        promoResponse?.pictureUrl?.let { pictureCache.getCachedBitmap(it) }?.let {
            binding.premiumPicture.setImageBitmap(it)
        }
        // SPANNABLE keeps the spans that the badge insertion adds.
        binding.premiumDescription.setText(AppUtils.insertPremiumBadge(this, promoResponse?.description ?: "", 20), TextView.BufferType.SPANNABLE)

        // When authorized, the button appears only if the promo has share data and is hidden
        // otherwise. When not authorized, the button always prompts for login.
        if (authPresenter.isAuthorized()) {
            promoResponse?.sharePromo?.let { promo ->
                binding.premiumShareButton.makeVisible()
                binding.premiumShareButton.setSectionText(0, promo.buttonText)
                binding.premiumShareButton.setCallbacks(object : TextAccentButton.SectionClickListener {
                    override fun onSectionClick(section: Int) {
                        // The share is logged, then the promo's share text is offered through a
                        // system chooser.
                        promoCodeAnalytics.sharePromo(promoResponse)
                        val shareIntent = Intent().apply {
                            action = Intent.ACTION_SEND
                            type = "text/plain"
                            putExtra(Intent.EXTRA_TEXT, promo.shareText)
                        }
                        startActivity(Intent.createChooser(shareIntent, null))
                    }
                })
            } ?: binding.premiumShareButton.setGone()
        } else {
            binding.premiumShareButton.makeVisible()
            binding.premiumShareButton.setSectionText(0, getString(R.string.do_auth))
            binding.premiumShareButton.setCallbacks(object : TextAccentButton.SectionClickListener {
                override fun onSectionClick(section: Int) {
                    // Login goes through the result launcher so that updateViews runs on return.
                    activityLauncher?.launch(LoginActivity.createIntent(this@PremiumDetailsActivity))
                }
            })
        }
    }

    override fun onReset() {
        // Refreshes only when resumed; post defers the rebuild until the picture view's queued
        // work has run.
        if (lifecycle.currentState.isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED)) {
            binding.premiumPicture.post {
                updateViews()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // With a blank or missing info URL, the menu is not inflated, so the info item is absent.
        if (!promoResponse?.infoUrl.isNullOrBlank()) {
            menuInflater.inflate(R.menu.menu_premium_details, menu)
            AppUtils.tintMenu(menu, ContextCompat.getColor(this, R.color.IconLight))
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        activityLauncher?.unregister()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            R.id.info -> {
                // A missing URL falls back to an empty string.
                openUrl(promoResponse?.infoUrl ?: "", false)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        if (menu == null) return false
        super.onPrepareOptionsMenu(menu)
        menu.findItem(R.id.info)?.let {
            // API 29 and later use BlendModeColorFilter, older versions use PorterDuff; both tint
            // to the theme's ActionBarMenuItemColor with SRC_IN.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                it.icon?.colorFilter = BlendModeColorFilter(
                    resolveAttributeValue(R.attr.ActionBarMenuItemColor), BlendMode.SRC_IN)
            } else {
                it.icon?.setColorFilter(resolveAttributeValue(R.attr.ActionBarMenuItemColor),
                    PorterDuff.Mode.SRC_IN
                )
            }
        }
        // Returning true keeps the menu displayed.
        return true
    }

    override fun onStart() {
        super.onStart()
        pictureCache.addListener(this)
    }

    override fun onStop() {
        super.onStop()
        pictureCache.removeListener(this)
    }

    companion object Launcher {
        fun start(activity: Activity?, promo: SharePromoResponseEx, shareImageView: View?) {
            Intent(activity, PremiumDetailsActivity::class.java).apply {
                putExtra("promo", promo)
                var activityOptions: ActivityOptions? = null
                // The shared-element animation is set up only when a source view is given;
                // otherwise the bundle is null and a normal start happens.
                shareImageView?.let {
                    ViewCompat.setTransitionName(it, "image_view_transition")
                    activityOptions = ActivityOptions.makeSceneTransitionAnimation(activity,
                        android.util.Pair.create<View, String>(it, "image_view_transition")
                    )
                }
                activity?.startActivity(this, activityOptions?.toBundle())
            }
        }
    }
}

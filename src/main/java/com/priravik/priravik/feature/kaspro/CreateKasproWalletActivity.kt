/*
 * Hosts the Kaspro wallet creation flow in a navigation host and answers the slider and panel
 * callbacks by driving the loader, toolbar and toolbar shadow from the binding. The binding is
 * lateinit, so those callbacks rely on onCreate having inflated it first. onCreate wires the
 * toolbar, routes its navigation click to onBackPressed, and shows or hides the logo for each
 * destination.
 */
package com.priravik.priravik.feature.kaspro

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.priravik.base.R
import com.priravik.priravik.feature.main.InAppUpdateChecker
import app.common.makeVisible
import app.common.setGone
import app.common.setToolbarBackIcon
import app.common.setVisibilityByState
import app.ui.binding.CreateKasproWalletBinding
import app.tariffs.widget.PanelView
import app.tariffs.widget.SliderView

internal class CreateKasproWalletActivity : CreateKasproWalletActivityBase(), SliderView, PanelView {


    override fun showProgress() {
        binding.loader.progressBar.hide(this)
    }

    override fun showStatus(status: String?, isError: Boolean) {
        binding.loader.progressBar.show(this, status, isError)
    }

    override fun setAlpha(alpha: Float) {
        binding.vToolbarShadow.alpha = alpha
    }

    /**
     * Gives the toolbar's measured height, which is 0 when there is no toolbar or before layout
     * has measured it.
     */
    override fun getSelectedIndex(): Int = toolbar?.measuredHeight ?: 0

    override fun getRootView(): View = binding.loader.progressBar

    override fun setChecked(checked: Boolean) {
        toolbar?.setVisibilityByState(checked)
    }

    override fun setToolbarTitle(title: CharSequence?) {
        toolbar?.title = title
    }

    companion object {
        /**
         * Returns null when context is null, so callers must handle a missing intent.
         */
        fun createIntent(context: Context?): Intent? {
            return context?.let { Intent(it, CreateKasproWalletActivity::class.java) }
        }
    }

    override fun onBackPressed() {
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.vFragmentContainer)
        // Only the first child fragment is checked; an empty host or a fragment that does not
        // implement InAppUpdateChecker counts as false, and the press is consumed without
        // navigating.
        val currentFragment = navHostFragment?.childFragmentManager?.fragments?.getOrNull(0)
        val updateChecker = currentFragment as? InAppUpdateChecker
        val updateAvailable = updateChecker?.isUpdateAvailable() == true
        // Back navigation happens only when the current screen allows it
        if (updateAvailable) {
            super.onBackPressed()
        }
    }

    private lateinit var binding: CreateKasproWalletBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = CreateKasproWalletBinding.inflate(layoutInflater)
        // If the content view is not set, the toolbar and the destination listener are never
        // wired.
        if (!setContentViewSafely(binding.root)) {
            return
        }
        setReady(false)
        setSupportActionBar(binding.vToolbar)
        setToolbar(binding.vToolbar)

        toolbar?.setToolbarBackIcon(this)
        toolbar?.setNavigationContentDescription(R.string.back)
        toolbar?.setNavigationOnClickListener {
            onBackPressed()
        }

        val navHostFragment = supportFragmentManager.findFragmentById(R.id.vFragmentContainer) as? NavHostFragment
        // Destinations other than these two leave the logo as it was.
        navHostFragment?.navController?.addOnDestinationChangedListener { _, destination, _ ->
            when (destination.id) {
                R.id.personalInfo -> {
                    binding.logo.setGone()
                }
                R.id.confirmCode -> {
                    binding.logo.makeVisible()
                }
            }
        }

    }

}

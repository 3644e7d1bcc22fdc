/*
 * Hosts the navigation flow for one wallet top-up method. createIntent packs the method and its
 * first type as extras, and onCreate reads the method back. onCreate finishes the activity when
 * the method, its type list or the nav controller is missing; otherwise it picks the start screen
 * by type count and passes the extras on as start arguments. Through SliderView the hosted
 * fragments set the toolbar title and shadow alpha, and read the toolbar height as their fade
 * distance. Back presses go through only when the nav host's first child fragment reports
 * isUpdateAvailable as true.
 */
package com.priravik.priravik.feature.kaspro

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import app.analytics3.KasproAnalytics
import app.common.setToolbarBackIcon
import app.common.setVisibilityByState
import app.tariffs.widget.SliderView
import app.ui.binding.KasproWalletTopUpMethodBinding
import com.priravik.base.R
import com.priravik.priravik.feature.main.InAppUpdateChecker
import com.priravik.priravik.struct.KasproTopUpMethod
import javax.inject.Inject

class KasproWalletTopUpMethodActivity : KasproWalletTopUpMethodActivityBase(), SliderView {

    private lateinit var binding: KasproWalletTopUpMethodBinding

    @Inject
    lateinit var analytics: KasproAnalytics

    companion object {

        fun createIntent(context: Context, method: KasproTopUpMethod): Intent {
            return Intent(context, KasproWalletTopUpMethodActivity::class.java).apply {
                // The extra keys match the argument names the fragments read through navArgs,
                // because onCreate hands these extras to the graph unchanged.
                putExtra("extraMethod", method)
                // This is null when types is null or empty; onCreate finishes in that case before
                // any fragment reads it.
                putExtra(
                    "extraType",
                    method.types?.firstOrNull()
                )
            }
        }
    }

    override fun setAlpha(alpha: Float) {
        binding.toolbarShadow.alpha = alpha
    }

    /**
     * Gives the toolbar's measured height, or 0 before a toolbar is set. Fragments use it as the
     * scroll distance over which the shadow alpha rises from 0 to 1, and a value of 0 makes every
     * offset reach it, so alpha is 1.
     */
    override fun getSelectedIndex(): Int = toolbar?.measuredHeight ?: 0

    override fun setChecked(checked: Boolean) {
        toolbar?.let {
            it.setVisibilityByState(checked)
        }
    }

    override fun setToolbarTitle(title: CharSequence?) {
        toolbar?.title = title
    }

    override fun onBackPressed() {
        val currentFragment = this.supportFragmentManager
            .findFragmentById(R.id.vFragmentContainer)
            ?.childFragmentManager
            ?.fragments
            ?.getOrNull(0)

        // A fragment that is missing or does not implement InAppUpdateChecker counts as false, and
        // then the press is swallowed. The toolbar's navigation click also lands here.
        val isUpdateAvailable = (currentFragment as? InAppUpdateChecker)?.isUpdateAvailable() == true

        if (isUpdateAvailable) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = KasproWalletTopUpMethodBinding.inflate(layoutInflater)

        // When the base reports that the content view was not set, nothing else is configured.
        if (!setContentViewSafely(binding.root)) {
            return
        }

        setReady(false)
        setSupportActionBar(binding.toolbar)
        setToolbar(binding.toolbar)
        toolbar?.setToolbarBackIcon(this)
        toolbar?.setNavigationContentDescription(R.string.back)
        toolbar?.setNavigationOnClickListener { onBackPressed() }

        val type = intent?.getParcelableExtra<KasproTopUpMethod>("extraMethod")
        val types = type?.types
        if (type == null || types.isNullOrEmpty()) {
            finish()
            return
        }

        analytics.trackTopUpType(type.name)

        val fragment = supportFragmentManager.findFragmentById(R.id.vFragmentContainer)
        val navController = (fragment as? NavHostFragment)?.navController
        if (navController == null) {
            finish()
            return
        }

        val graph = navController.navInflater
            .inflate(R.navigation.kaspro_wallet_top_up_method_nav_graph)

        // With two or more types the list screen starts. With exactly one type the info screen
        // starts directly and reads extraType, which createIntent set to that single type.
        graph.setStartDestination(if (types.size > 1) R.id.typesList else R.id.typeInfo)

        val args = intent?.extras
        navController.setGraph(graph, args)
    }
}

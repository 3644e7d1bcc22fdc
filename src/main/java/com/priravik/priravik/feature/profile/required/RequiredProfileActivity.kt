/*
 * Hosts the required-profile screen: it puts RequiredProfileFragment into flFragmentContainer and
 * finishes when that fragment posts the EXTRA_RESULT fragment result. onCreate inflates the
 * layout, logs the opening, installs the toolbar, registers the result listener and then commits
 * the fragment, in that order. Through the ToolbarHost methods the fragment drives the toolbar's
 * back icon, title, visibility and shadow. Back presses are passed on only when the visible
 * fragment allows it.
 */
package com.priravik.priravik.feature.profile.required

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.analytics3.ProfileAnalytics
import app.common.setToolbarBackIcon
import app.common.setVisibilityByState
import ui.ToolbarHost
import app.ui.binding.RequiredProfileActivityBinding
import app.ui2.AppUtils
import com.priravik.base.R
import com.priravik.priravik.feature.main.InAppUpdateChecker
import javax.inject.Inject

class RequiredProfileActivity : RequiredProfileActivityBase(), ToolbarHost {

    @field:Inject
    protected lateinit var profileAnalytics: ProfileAnalytics

    private lateinit var binding: RequiredProfileActivityBinding

    companion object {

        /**
         * Copies every extra from the given bundle into the intent. A null bundle gives an intent
         * with no extras, and the fragment then gets null arguments.
         */
        fun createIntent(context: Context, extras: Bundle?, ): Intent {
            // Создаём экземпляр Intent для запуска активити
            val intent = Intent(context, RequiredProfileActivity::class.java)
            extras?.let {
                intent.putExtras(it)
            }
            return intent
        }
    }

    /**
     * Hiding the icon also installs an empty click listener, so a tap on the navigation area no
     * longer reaches onBackPressed.
     */
    override fun showBackButton(show: Boolean) {
        if (show) {
            toolbar?.setToolbarBackIcon(this)
            toolbar?.setNavigationContentDescription(R.string.back)
            toolbar?.setNavigationOnClickListener { onBackPressed() }
        } else {
            toolbar?.navigationIcon = null
            toolbar?.setNavigationOnClickListener { }
        }
    }

    override fun setToolbarShadowAlpha(alpha: Float) {
        binding.toolbarShadow.alpha = alpha
    }
    override fun getToolbarHeight(): Int {
        // Returns 0 when there is no toolbar or it has not been measured yet.
        return toolbar?.measuredHeight ?: 0
    }

    override fun setToolbarVisible(visible: Boolean) {
        toolbar?.setVisibilityByState(visible)
    }

    override fun setToolbarTitle(title: CharSequence?) {
        toolbar?.setTitle(title)
    }

    override fun onBackPressed() {
        val visibleFragment: Fragment? = supportFragmentManager.findFragmentById(R.id.flFragmentContainer)
        // A null fragment, or one that does not implement InAppUpdateChecker, makes the check
        // below false, so the back press is ignored.
        val updateChecker = visibleFragment as? InAppUpdateChecker
        // Leave only when the visible fragment allows it
        if (updateChecker?.isUpdateAvailable() == true) {
            super.onBackPressed()
        }
    }

    /** Called when the activity is first created.  */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = RequiredProfileActivityBinding.inflate(layoutInflater)

        // When setContentViewSafely reports failure, onCreate stops here, before analytics, the
        // toolbar and the fragment are set up.
        if (!setContentViewSafely(binding.root)) {
            return
        }

        profileAnalytics.onProfileOpened("required")

        setReady(false)

        // The launching intent's extras are used on every creation, so a recreated activity
        // rebuilds the fragment with the same arguments.
        var extras =
            intent.extras

        setToolbar(binding.toolbar)
        AppUtils.tintLogo(binding.logo)

        // An exception thrown while registering the listener or committing the transaction is
        // swallowed, and the container stays empty. Exceptions inside the listener happen later
        // and are not caught here.
        runCatching {
            // The listener is registered before the fragment is committed, so a result posted by
            // the fragment already has a receiver. Only the EXTRA_RESULT key logs the close and
            // finishes the activity.
            supportFragmentManager.setFragmentResultListener(
                "EXTRA_RESULT", this
            ) { requestKey, _ ->
                when (requestKey) {
                    "EXTRA_RESULT" -> {
                        profileAnalytics.onProfileClosed()
                        finish()
                    }
                }
            }

            val fragment = RequiredProfileFragment.newInstance(extras)

            val fragmentTransaction = supportFragmentManager.beginTransaction()
            // replace runs on every onCreate, including recreation with saved state, so a fragment
            // restored by the fragment manager is swapped for a fresh one built from the intent
            // extras.
            fragmentTransaction.replace(
                R.id.flFragmentContainer,
                fragment,
            )
            // commit is asynchronous, so the fragment is attached after onCreate returns, not at
            // this line.
            fragmentTransaction.commit()
        }
    }
}

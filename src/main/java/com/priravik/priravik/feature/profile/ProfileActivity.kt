/*
 * Hosts the profile screen for an authorized user and switches the fragment container between a
 * profile view and an emergency-phones view. Unauthorized users are sent away at once; otherwise
 * onCreate connects view model LiveData to the loading indicator, fragment display, logout
 * confirmation, login start and finishing, then calls routeAfterAuth. Logging out takes two steps:
 * the logout menu item calls requestProfile, and the resulting profileEvent opens a confirmation
 * dialog whose neutral button calls logout. Fragment callbacks write the shared logoutEnabled and
 * optionsMenuHidden flags, which gate the menu's logout action and control the menu's visibility.
 */
package com.priravik.priravik.feature.profile

import android.content.Intent
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import app.common.setActionBarBackIcon
import app.analytics3.ProfileAnalytics
import app.dialog.AlertDialogFragment
import app.ui.binding.ActivityProfileBinding
import app.ui2.resolveAttributeValue
import com.priravik.base.R
import com.priravik.priravik.feature.login.LoginActivity
import com.priravik.priravik.feature.main.InAppUpdateChecker
import emergency.EmergencyPhoneFragment
import javax.inject.Inject

class ProfileActivity : ProfileActivityBase() {

    private lateinit var binding: ActivityProfileBinding
    /**
     * Read only by onCreateOptionsMenu, so changes must go through setMenuHidden, which rebuilds
     * the menu.
     */
    private var optionsMenuHidden = false
    private val viewModel by viewModels<ProfileActivityViewModel>()
    /**
     * Gates the logout menu action and is written by fragment callbacks: the profile fragment
     * clears it while editing, and the emergency-phones fragment sets it from its loading state.
     */
    private var logoutEnabled = true

    @Inject
    protected lateinit var profileAnalytics: ProfileAnalytics

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityProfileBinding.inflate(layoutInflater)
        // If the content view cannot be set, setup stops here, so no observers, toolbar or
        // analytics are started.
        if (!setContentViewSafely(binding.root)) {
            return
        }

        // An unauthorized user leaves without any observers being attached or the profile-opened
        // event being logged.
        if (!authPresenter.isAuthorized()) {
            finish()
        } else {
            initViews()
            profileAnalytics.onProfileOpened("menu")

            // Every observer uses this activity as its lifecycle owner, so updates arrive only
            // while the activity is started.
            viewModel.loading.observe(this, Observer {
                if (it) {
                    showLoading(null)
                } else {
                    hideLoading()
                }
            })
            viewModel.authorizedEvent.observe(this, Observer {
                showProfileFragment(false)
            })
            // The profileEvent produced by requestProfile leads to a confirmation dialog rather
            // than an immediate logout.
            viewModel.profileEvent.observe(this, Observer {
                showLogoutDialog()
            })
            // The boolean value decides whether login starts in a cleared task (see startLogin).
            viewModel.profileFlag.observe(this, Observer {
                startLogin(it)
            })
            viewModel.unauthorizedEvent.observe(this, Observer {
                finish()
            })
            viewModel.routeAfterAuth()
        }
    }

    /**
     * Инициализация view
     */
    override fun initViews() {
        super.initViews()
        setToolbar(binding.toolbar.toolbarView)
        setSupportActionBar(toolbar)
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            setActionBarBackIcon(this@ProfileActivity)
            setHomeActionContentDescription(R.string.back)
        }

        progressBar = binding.loader.progressBar
        progressBar?.setBlurEnabled(false)
        progressBar?.z
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so that showProfileFragment reads the new intent's data as
        // the deep link.
        setIntent(intent)
        showProfileFragment(false)
    }

    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
        // Back is ignored while the shown fragment is an InAppUpdateChecker reporting no available
        // update, or while the view model's job is running.
        if (fragment is InAppUpdateChecker && !fragment.isUpdateAvailable())
            return
        if (viewModel.isJobActive()) return
        super.onBackPressed()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // When hidden, no items are inflated, but true is still returned so the menu is displayed
        // empty.
        if (!optionsMenuHidden) {
            menuInflater.inflate(R.menu.menu_profile, menu)
        }
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        if (menu == null) {
            return false
        }

        super.onPrepareOptionsMenu(menu)

        // Tints the logout icon with the theme's menu item color: API 29 and above use
        // BlendModeColorFilter, while older versions use the PorterDuff overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            menu.findItem(R.id.logout)?.icon?.colorFilter = BlendModeColorFilter(resolveAttributeValue(R.attr.ActionBarMenuItemColor), BlendMode.SRC_IN)
        } else {
            menu.findItem(R.id.logout)?.icon?.setColorFilter(resolveAttributeValue(R.attr.ActionBarMenuItemColor), PorterDuff.Mode.SRC_IN)
        }

        return true
    }

    override fun onDestroy() {
        profileAnalytics.onProfileClosed()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's up arrow goes through onBackPressed, so it is blocked under the same
            // conditions as back.
            android.R.id.home -> onBackPressed()
            R.id.logout -> {
                // The click is logged even when logoutEnabled is false and nothing else happens.
                profileAnalytics.onLogOutClick()
                if (logoutEnabled) {
                    viewModel.requestProfile()
                }
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
        return true
    }

    private fun setMenuHidden(isHidden: Boolean) {
        optionsMenuHidden = isHidden
        invalidateOptionsMenu()
    }

    private fun startLogin(forceLogin: Boolean) {
        showLoading(null)
        // With forceLogin true, NEW_TASK|CLEAR_TASK flags make login replace the current task;
        // with false, null flags are passed.
        LoginActivity.startFromIntent(this, LoginActivity.createIntent(this, if (forceLogin) Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK else null, null, null, null, true))
    }

    private fun showEmergencyPhones() {
        // Any exception thrown while building or committing the transaction is discarded, and the
        // current fragment stays.
        runCatching {
            supportActionBar?.setTitle(R.string.emergency_phones)
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left)
            fragmentTransaction.replace(R.id.fragment_container, EmergencyPhoneFragment.create(object : EmergencyPhoneFragment.LoaderCallbacks {
                override fun onLoadingChanged(isLoading: Boolean) {
                    logoutEnabled = isLoading
                }

                override fun onBack() {
                    // Returning restores the menu and reshows the profile with the left-slide
                    // animation.
                    setMenuHidden(false)
                    showProfileFragment(true)
                }

            }))
            fragmentTransaction.commit()
        }
    }

    private fun showLogoutDialog() {
        showAlert(object : AlertDialogFragment.AlertDialogListenerAdapter() {
            // A neutral click confirms and logs out, a negative click only records the refusal,
            // and dismissal is logged separately.
            override fun onNeutralClick(rc: Int) {
                super.onNeutralClick(rc)
                profileAnalytics.onProfileDialog("logout", true)
                viewModel.logout()
            }

            override fun onNegativeClick(rc: Int) {
                super.onNegativeClick(rc)
                profileAnalytics.onProfileDialog("logout", false)
            }

            override fun onDismissed(rc: Int) {
                super.onDismissed(rc)
                profileAnalytics.onDialogDismissed("logout")
            }
        }, 0, R.string.ForgetPhoneNumber, true, R.string.Yes, R.string.No, 0, 0)
    }

    private fun showProfileFragment(animation: Boolean) {
        // The deep link is captured before the transaction and cleared afterwards, so only the
        // first profile fragment shown for an intent receives it.
        val deepLink = intent?.data
        runCatching {
            supportActionBar?.setTitle(R.string.profile)
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            if (animation) {
                fragmentTransaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right)
            }
            val listener = object : ProfileFragment.Listener {
                override fun onLogout() {
                    viewModel.logout()
                }

                override fun onEditingChanged(hasEditing: Boolean) {
                    // Logout is disabled while the profile has unsaved editing.
                    logoutEnabled = !hasEditing
                }

                override fun onClose() {
                    finish()
                }

                override fun onEmergencyClick() {
                    setMenuHidden(true)
                    showEmergencyPhones()
                }

                override fun onReset() { }
            }
            // replace removes whatever fragment is currently in the container, including the
            // emergency-phones fragment.
            fragmentTransaction.replace(R.id.fragment_container, ProfileFragment.newInstance(null, deepLink, false, false, listener))
            fragmentTransaction.commit()
        }
        // Clearing the data stops later calls, such as returning from emergency phones, from
        // passing the same deep link again.
        intent?.data = null
    }

    companion object
}

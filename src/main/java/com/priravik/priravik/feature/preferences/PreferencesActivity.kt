/*
 * Runs the preferences screen, where the user picks the app language and region, opens the decor
 * screen and, when enabled, the debug screen. Picking a language goes through
 * LanguageClickListener, then selectLanguage, then a confirmation dialog whose neutral click
 * reaches onNeutralClick. That step either applies the language at once or first downloads its
 * resources as a split, with onStateUpdate finishing the work. Applying a language saves it,
 * resets auth data and restarts the app. The restart flag from the decor screen is kept in
 * restartRequested, survives state saving and is returned to the caller on back navigation.
 */
package com.priravik.priravik.feature.preferences

import app.analytics3.LanguageAnalytics
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import com.google.android.play.core.splitinstall.SplitInstallManager
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import com.google.android.play.core.splitinstall.SplitInstallRequest
import com.google.android.play.core.splitinstall.SplitInstallSessionState
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus
import com.priravik.base.R
import com.priravik.priravik.feature.cities.CitiesActivity
import com.priravik.priravik.feature.core.BaseActivity2
import com.priravik.priravik.feature.debug.DebugActivity
import app.ui.binding.PreferencesBinding
import debug.DebugKey
import app.dialog.ListSheetDialogFragment
import app.common.isVisible
import app.common.makeVisible
import app.common.setActionBarBackIcon
import app.common.setGone
import app.common.setVisibilityByState
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.settings.Locale as AppLocale
import app.ui2.AppUtils
import app.ui2.LanguageHandler

/**
 * Listens for split install progress itself; it is registered only while a language download is
 * pending and is removed on a final state or in onDestroy.
 */
class PreferencesActivity : PreferencesBaseActivity(), SplitInstallStateUpdatedListener {

    @Inject
    lateinit var preferencesActivityAnalytics: LanguageAnalytics

    private lateinit var binding: PreferencesBinding
    private var cityView: View? = null
    private var cityText: TextView? = null
    private var languageView: View? = null
    private var languageText: TextView? = null
    /**
     * Set by selectLanguage before the confirmation dialog and read later by onNeutralClick and
     * applyLanguageChange; it stays null until a language that differs from the current override
     * is picked.
     */
    private var selectedLanguage: AppLocale? = null
    private var citiesLauncher: ActivityResultLauncher<Intent>? = null
    private var decorLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * Nullable, but onCreate sets it to the saved value or false before any other use.
     */
    private var restartRequested: Boolean? = null
    /**
     * Created on the first language confirmation; while it is null no listener can be registered,
     * so the calls in onDestroy do nothing.
     */
    private var splitInstallManager: SplitInstallManager? = null

    override fun initViews() {
        super.initViews()

        setToolbar(findViewById<View>(R.id.tool_bar) as? Toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setActionBarBackIcon(this)
        supportActionBar?.setHomeActionContentDescription(R.string.back)
        supportActionBar?.setTitle(R.string.Preferences)
        progressBar = binding.progressLayout.progressBar

        cityView = binding.regionPanel
        cityText = binding.regionSubtitle
        languageView = binding.languagePicker
        languageText = binding.languageSubtitle

        // A missing debug flag counts as false, which hides the debug entry.
        binding.debugLayout.setVisibilityByState(debugManager.getValue(DebugKey.DEBUG_VISIBLE) as Boolean? ?: false)
    }

    /**
     * Returns 0 when no override is set and -1 when the override is not in the languages list,
     * because indexOf finds no match.
     */
    private val currentLanguageIndex: Int
        get() {
            val current = LanguageHandler.getInstance().override ?: return 0
            return settingsInteractor.languages.indexOf(current)
        }

    override fun setViewsListeners() {
        super.setViewsListeners()
        languageView?.setOnClickListener(LanguageClickListener())
        cityView?.setOnClickListener(CitiesClickListener())
        binding.debugLayout.setOnClickListener { onDebugButtonClick(it) }
        binding.decorLayout.setOnClickListener(::onDecorButtonClick)
    }

    override fun updateViews() {
        super.updateViews()

        val indexOfCurrentLanguage = currentLanguageIndex
        val languageNames = settingsInteractor.languageNames
        // The range check covers the -1 from currentLanguageIndex and a names list shorter than
        // the languages list; either case hides the subtitle.
        if (indexOfCurrentLanguage >= 0 && indexOfCurrentLanguage < languageNames.size) {
            languageText?.text = languageNames[indexOfCurrentLanguage]
            languageText?.makeVisible()
        } else {
            languageText?.setGone()
        }

        updateCityText()

        // This only ever shows the decor entry, so for other brands its visibility comes from the
        // layout.
        if (AppUtils.isNotTclBrand()) {
            binding.decorLayout.visibility = View.VISIBLE
        }

        // Badge text from the debug count: 5 shows "5", 12 shows "9+", and null or 0 hides the
        // badge.
        if (binding.debugLayout.isVisible()) {
            val count = debugManager.getValue(DebugKey.DEBUG_COUNT) as Int?
            if (count == null || count == 0) {
                binding.debugCountContainer.setGone()
            } else {
                binding.debugCountText.text = if (count <= 9) count.toString() else "9+"
                binding.debugCountContainer.makeVisible()
            }
        } else {
            binding.debugCountContainer.setGone()
        }
    }

    /**
     * A cancelled language dialog saves nothing, so the subtitle is rebuilt from the current
     * override and the click listener is attached again.
     */
    public override fun onCancelled(id: Int) {
        super.onCancelled(id)
        if (id == DIALOG_LANGUAGE) {
            languageView?.setOnClickListener(null)

            val indexOfCurrentLanguage = currentLanguageIndex
            val languageNames = settingsInteractor.languageNames
            if (indexOfCurrentLanguage >= 0 && indexOfCurrentLanguage < languageNames.size) {
                languageText?.text = languageNames[indexOfCurrentLanguage]
                languageText?.makeVisible()
            } else {
                languageText?.setGone()
            }

            languageView?.setOnClickListener(LanguageClickListener())
        }
    }

    /**
     * Always finishes with RESULT_OK and the restart flag, and skips the default back handling.
     */
    public override fun onBackPressed() {
        val intent = Intent()
        intent.putExtra(EXTRA_RESTART_ACTIVITY, restartRequested)
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PreferencesBinding.inflate(layoutInflater)
        // If the content view cannot be set, setup stops here, so no launchers, views or listeners
        // are prepared.
        if (!setContentViewSafely(binding.root)) return

        // The launchers are registered in onCreate because the Activity Result API needs them
        // registered before the activity reaches the started state.
        citiesLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::onCitiesResult)
        decorLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::onDecorResult)

        restartRequested = savedInstanceState?.getBoolean(EXTRA_RESTART_ACTIVITY) ?: false
        initViews()
        setViewsListeners()
        updateViews()
        // Deep links are also handled in onNewIntent, so a link that arrives while the screen is
        // open still opens the decor screen.
        handleAppLink(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        citiesLauncher?.unregister()
        splitInstallManager?.unregisterListener(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(EXTRA_RESTART_ACTIVITY, restartRequested ?: false)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleAppLink(intent)
    }

    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up arrow behaves like back, so it also returns the restart flag.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Refreshes when coming back from other screens, which updates the city and the debug
        // badge. On first start updateViews runs in both onCreate and here.
        updateViews()
    }

    private fun handleAppLink(intent: Intent?) {
        val data = intent?.data ?: return
        // The query value is lowercased, so "?action=Decor" also opens the decor screen; any other
        // action, or none, is ignored.
        val action = data.getQueryParameter("action")?.lowercase()
        if (action == "decor") {
            decorLauncher?.launch(DecorActivity.createIntent(this))
        }
    }

    private fun updateCityText() {
        val cityText = StringBuilder()
        val city = authPresenter.user.city
        // A null or empty city name leaves the subtitle as an empty string.
        if (!city?.name.isNullOrEmpty()) cityText.append(city!!.name)
        this.cityText?.text = cityText.toString()
    }

    private fun onDebugButtonClick(ignored: View) {
        DebugActivity.start(this)
    }
    
    private fun onDecorButtonClick(ignored: View) {
        decorLauncher?.launch(DecorActivity.createIntent(this))
    }

    private fun onCitiesResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            updateCityText()
            // Marks the result as OK as soon as the region changes.
            setResult(RESULT_OK)
        }
    }

    private fun onDecorResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            // Only an OK result replaces the flag; a result with no data sets it to false.
            restartRequested = result.data?.getBooleanExtra(EXTRA_RESTART_ACTIVITY, false) ?: false
        }
    }
    
    private fun selectLanguage(which: Int) {
        val language = settingsInteractor.languages[which]
        val current = LanguageHandler.getInstance().override
        // A pick that matches the override's language and country shows no dialog. With no
        // override, every pick goes on to confirmation.
        if (current != null && language.languageCode == current.languageCode && language.countryCode == current.countryCode) return
        selectedLanguage = language

        showOkCancelDialog(this, R.string.lang_changed3, DIALOG_LANGUAGE)
    }

    private fun applyLanguageChange() {
        settingsInteractor.saveLanguage(selectedLanguage)

        // The exception handler also restarts the app, so a failing reset still leads to a
        // restart; the coroutine runs on the main thread in GlobalScope, outside the activity
        // lifecycle.
        GlobalScope.launch(Dispatchers.Main + CoroutineExceptionHandler { _, _ -> restartApplication() }) {
            authPresenter.resetAuthData(false, clearCountries = true, clearCachedTrips = true)
            restartApplication()
        }
    }

    public override fun onNeutralClick(dialogId: Int) {
        super.onNeutralClick(dialogId)
        if (dialogId == DIALOG_LANGUAGE) {
            if (splitInstallManager == null) splitInstallManager = SplitInstallManagerFactory.create(this)

            // Resources of a language that is not installed yet are downloaded as a split first
            val needSplitInstall = selectedLanguage != null && splitInstallManager?.installedLanguages?.contains(selectedLanguage!!.languageCode) == false
            // The language is applied at once when it is already installed, when nothing was
            // selected, when installedLanguages is null (the comparison with false fails), or when
            // it is Russian.
            if (!needSplitInstall || selectedLanguage == AppLocale.RUSSIAN) {
                applyLanguageChange()
                return
            }

            // The split is requested by the locale built from the selected language code.
            val request = SplitInstallRequest.newBuilder().addLanguage(Locale.forLanguageTag(selectedLanguage!!.languageCode)).build()
            // Removing the listener before adding it keeps a repeated confirmation from
            // registering this activity twice.
            splitInstallManager?.unregisterListener(this)
            splitInstallManager?.registerListener(this)

            // Success here only means the request was accepted, so a loading state is shown; the
            // install finishes later in onStateUpdate.
            splitInstallManager?.startInstall(request)
                ?.addOnSuccessListener { showLoading(getString(R.string.loadingData)) }
                ?.addOnFailureListener(::onLoadError)
        }
    }

    override fun onStateUpdate(sessionState: SplitInstallSessionState) {
        // After the split is installed, the language is applied and the listener removed, so no
        // later update applies it again.
        if (sessionState.status() == SplitInstallSessionStatus.INSTALLED) {
            applyLanguageChange()
            splitInstallManager?.unregisterListener(this)
        }

        // A cancelled or failed download ends the loading state and shows an error, and the
        // listener is removed.
        if (sessionState.status() == SplitInstallSessionStatus.CANCELED || sessionState.status() == SplitInstallSessionStatus.FAILED) {
            hideLoading()
            showSnack(getString(R.string.ProgramErrorMsg), 0)
            splitInstallManager?.unregisterListener(this)
        }
    }

    /**
     * Handles a request that was rejected before any session updates arrived.
     */
    private fun onLoadError(it: Exception) {
        hideLoading()
        showSnack(getString(R.string.ProgramErrorMsg), 0)
    }

    /**
     * Closes any open dialog before opening the city list; its result arrives in onCitiesResult.
     */
    private inner class CitiesClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            preferencesActivityAnalytics.onRegionClick()
            dismissDialog()
            citiesLauncher?.launch(Intent(this@PreferencesActivity, CitiesActivity::class.java))
        }
    }

    /**
     * The list opens with the current language selected, which is -1 when the override is not in
     * the list.
     */
    private inner class LanguageClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            preferencesActivityAnalytics.onLanguageClick()

            ListSheetDialogFragment.newInstance(
                getString(R.string.Language),
                settingsInteractor.languageNames,
                currentLanguageIndex,
                object : ListSheetDialogFragment.ListSheetCallbacks {
                    override fun onItemSelected(which: Int, value: String) {
                        preferencesActivityAnalytics.onLanguageChanged()
                        selectLanguage(which)
                    }
                }
            ).show(supportFragmentManager, BaseActivity2.dialogTag)
        }
    }

    companion object {
        /**
         * Identifies the language confirmation dialog in showOkCancelDialog, onCancelled and
         * onNeutralClick.
         */
        private const val DIALOG_LANGUAGE = 4

        /**
         * Serves both as the intent extra for the result and as the saved state key for
         * restartRequested.
         */
        private const val EXTRA_RESTART_ACTIVITY = "restart_activity"
    }
}

/**
 * Closes the dialog this screen shows under BaseActivity2.dialogTag.
 */
private fun BaseActivity2.dismissDialog() {
    (supportFragmentManager.findFragmentByTag(BaseActivity2.dialogTag) as? androidx.fragment.app.DialogFragment)
        ?.dismissAllowingStateLoss()
}

/*
 * Walks the user through a list of permissions, passed in the launch intent, one step at a time,
 * and ends with RESULT_OK once no ungranted step remains. Ending with RESULT_CANCELED happens when
 * the list is empty or Back is pressed on a required step. Each step binds a preview and a single
 * action button. The button either launches the system permission prompt, whose callback decides
 * whether to re-show the step or advance, or opens a settings screen, whose return is checked
 * asynchronously. currentIndex is the shared cursor that the result callbacks, skip and state
 * saving all read. The per-permission counter in AppPreferences persists denial counts across
 * launches and changes the button text and subtitle.
 */
package com.priravik.priravik.feature.permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.priravik.base.R
import com.priravik.priravik.ui.widgets.TextAccentButton
import com.priravik.tools.remoteconfig.RemoteConfigManager
import javax.inject.Inject
import app.prefs.AppPreferences
import kotlinx.coroutines.launch
import app.common.setVisibilityByState
import app.analytics3.AccessAnalytics
import app.ui.binding.PermissionWizardBinding
import app.dialog.DialogResource
import app.dialog.DialogInfo

class PermissionsWizardActivity : PermissionsWizardBaseActivity() {

    companion object Launcher {

        fun createIntent(context: Context, permissions: List<Permission>): Intent {
            return Intent(context, PermissionsWizardActivity::class.java).apply {
                // The "permissions" extra key must match the one read by allPermissions.
                this.putParcelableArrayListExtra("permissions", ArrayList<Permission>(permissions))
            }
        }

    }

    private lateinit var binding: PermissionWizardBinding

    @Inject
    lateinit var prefs: AppPreferences

    @Inject
    lateinit var permissionAnalytics: AccessAnalytics

    @Inject
    lateinit var remoteConfig: RemoteConfigManager

    private val allPermissions by lazy(mode = LazyThreadSafetyMode.NONE) {
        intent.getParcelableArrayListExtra<Permission>("permissions") ?: emptyList()
    }

    /**
     * This list is computed once on first access. A permission granted later stays in the list, so
     * skip re-checks isGranted when moving forward.
     */
    private val permissions by lazy(mode = LazyThreadSafetyMode.NONE) {
        allPermissions.filter { permission -> !permission.isGranted(this) }
    }

    /**
     * Extended mode is enabled only when the cached remote config value is exactly "1". A missing
     * value or any other value leaves it disabled.
     */
    private val isExtendedRequestEnabled by lazy(mode = LazyThreadSafetyMode.NONE) {
        remoteConfig.getCachedString("extendedRequestPermissions") == "1"
    }

    /**
     * Despite the name, this counts hard skips (denials and skip presses) and is also saved and
     * restored across recreation.
     */
    private var skipCount: Int = 0

    /**
     * This is an index into permissions, not allPermissions. Reading currentPermission with an
     * empty list would throw, which is why callers check isNotEmpty first or finish earlier.
     */
    private var currentIndex: Int = 0
    private val currentPermission
        get() = permissions[currentIndex]

    override fun onBackPressed() {
        if (permissions.isNotEmpty() && currentPermission.isRequired) finishCancelled() else skip()
    }

    override fun isDarkNavBar(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PermissionWizardBinding.inflate(layoutInflater)
        // If the content view could not be set, setup stops here, before any binding or listeners.
        if (!setContentViewSafely(binding.root)) return
        setAuthActive(false)
        setReady(false)
        setSendStatusOnResume(false)
        // Finding that every passed permission is already granted also ends up here, so the caller
        // receives RESULT_CANCELED rather than RESULT_OK.
        if (permissions.isEmpty()) {
            finishCancelled()
            return
        }
        binding.stepIndicator.stepCount = permissions.size
        binding.skipButton.setOnClickListener {
            permissionAnalytics.trackSkipAccess(currentPermission.permissionName)
            skip()
        }
        // After recreation the wizard resumes at the permission that was shown, or at the first
        // ungranted one if that permission is no longer in the list.
        val restoredName = savedInstanceState?.getString("current_permission")
        // A missing saved name makes indexOfFirst return -1, which is coerced to step 0.
        val initialStep = permissions.indexOfFirst { it.permissionName == restoredName }.coerceAtLeast(0)
        showPermission(index = initialStep)
        skipCount = savedInstanceState?.getInt("skip_count") ?: 0
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("skip_count", skipCount)
        // getOrNull prevents a crash when the activity finished in onCreate because the list was
        // empty.
        outState.putString("current_permission", permissions.getOrNull(currentIndex)?.permissionName)
    }

    /**
     * failureCount is 0 for a fresh step. The permission callback passes 1 or 2 to re-show the
     * same step after a denial, and that count picks both the button text and the subtitle.
     */
    private fun showPermission(index: Int, failureCount: Int = 0) {
        currentIndex = index
        val permission = currentPermission
        permissionAnalytics.trackAccess(permission.permissionName)
        bindPreview(permission = permission, index = index, failureCount = failureCount)
        binding.skipButton.setVisibilityByState(!permission.isRequired)
        bindButton(permission = permission, failureCount = failureCount)
    }

    private fun bindButton(permission: Permission, failureCount: Int) {
        when (permission) {
            is Permission.Runtime -> {
                val actionText: Int
                // A stored counter above 1 sends the user straight to Settings. For example, with
                // failureCount 0 the button shows continue, with 1 it shows AskPermission, and
                // with 2 or more, or a counter of at least 2, it shows Preferences.
                if (!permission.isGranted(this) && prefs.getPreference(permission.permissionName) > 1) {
                    actionText = R.string.Preferences
                } else if (failureCount == 0) {
                    actionText = R.string.continue_btn
                } else {
                    actionText = if (failureCount == 1) {
                        R.string.AskPermission
                    } else {
                        R.string.Preferences
                    }
                }
                binding.continueButton.setSectionTextStyle(
                    index = 0,
                    style = DialogResource(actionText)
                )
                binding.continueButton.setCallbacks(object : TextAccentButton.SectionClickListener {
                    override fun onSectionClick(index: Int) {
                        // actionText is captured when the step is bound, so the click acts on the
                        // text that was shown.
                        permissionAnalytics.trackAccessRequest(currentPermission.permissionName, actionText)
                        if (actionText == R.string.Preferences) {
                            openSettings(permission)
                        } else {
                            permissionsLauncher.launch(arrayOf(permission.permissionName))
                            PermissionRequest(this@PermissionsWizardActivity, 0, permission.permissionName).send()
                        }
                    }
                })
            }

            is Permission.System -> {
                 // System permissions cannot be requested through a prompt, so their only action
                 // is opening settings.
                 binding.continueButton.setSectionText(index = 0, text = getString(R.string.Preferences))
                 binding.continueButton.setCallbacks(object : TextAccentButton.SectionClickListener {
                     override fun onSectionClick(index: Int) = openSettings(permission)
               })
            }
            else -> {

            }
        }
    }

    /**
     * On the first step the content is bound directly. On later steps the old content is copied
     * into the previous-permission view, which slides left and fades out over 350 ms while the new
     * content slides in from the right.
     */
    private fun bindPreview(permission: Permission, index: Int, failureCount: Int) {
        fun bindContent(vImage: ImageView, vTitle: TextView, vDescription: TextView) = with(binding) {
            vImage.setImageDrawable(ContextCompat.getDrawable(this@PermissionsWizardActivity, permission.preview.imageRes))
            vTitle.text = getString(permission.preview.titleRes)
            val subtitleRes = if (!permission.isGranted(this@PermissionsWizardActivity) && prefs.getPreference(permission.permissionName) > 1) {
                permission.preview.dontAskSubtitleRes
            } else if (failureCount == 0) {
                permission.preview.subtitleRes
            } else if (failureCount == 1) {
                permission.preview.deniedSubtitleRes
            } else {
                permission.preview.dontAskSubtitleRes
            }
            vDescription.text = getString(subtitleRes)
            stepIndicator.currentStepIndex = index
        }
        if (binding.vCurrentPermission.imagePreview.drawable != null) {
            with(binding.previousPermissionBinding) {
                // The view is kept transparent while its content is replaced, then made opaque, so
                // no half-updated frame is shown.
                root.alpha = 0f
                root.translationX = 0f
                imagePreview.setImageDrawable(binding.vCurrentPermission.imagePreview.drawable)
                title.text = binding.vCurrentPermission.title.text
                description.text = binding.vCurrentPermission.description.text
                scrollView.scrollTo(0, 0)
                root.alpha = 1f
            }
            with(binding.vCurrentPermission) {
                root.alpha = 0f
                root.translationX = root.measuredWidth.toFloat()
                scrollView.scrollTo(0, 0)
                bindContent(imagePreview, title, description)
            }
            with(binding.previousPermissionBinding.root) {
                // Cancelling any running animation before starting a new one stops a fast sequence
                // of steps from leaving views stuck mid-slide.
                animate().cancel()
                animate().translationX(-1f * this.measuredWidth)
                    .alpha(0f)
                    .setDuration(350)
                    .start()
            }
            with(binding.vCurrentPermission.root) {
                animate().cancel()
                animate().translationX(0f)
                    .alpha(1f)
                    .setDuration(350)
                    .start()
            }
        } else {
            bindContent(
                vImage = binding.vCurrentPermission.imagePreview,
                vTitle = binding.vCurrentPermission.title,
                vDescription = binding.vCurrentPermission.description
            )
        }
    }

    private fun finishCancelled() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    private fun finishOk() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * This is registered as a field initializer, so registration happens before the activity is
     * started, as the Activity Result API requires. In extended mode, a first denial (counter 0)
     * re-shows the step with failureCount 1, and a later one (counter at least 1) re-shows it with
     * failureCount 2. showPermission runs before the increment, so the button sees the old
     * counter.
     */
    private val permissionsLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { results ->
        for (result in results) {
            if (!result.value && isExtendedRequestEnabled) {
                val failureCount = if (prefs.getPreference(result.key) > 0) 2 else 1
                showPermission(currentIndex, failureCount)
                prefs.incrementPreference(result.key)
            } else {
                // A grant advances softly and a denial advances as a hard skip. Without extended
                // mode, the counter rises on every result, grants included.
                skip(hard = !result.value)
                if (!isExtendedRequestEnabled) {
                    prefs.incrementPreference(result.key)
                }
            }
        }
    }

    /**
     * The search only looks forward from currentIndex. Steps that were skipped are never
     * revisited, and reaching the end returns RESULT_OK even if some permissions remain denied.
     */
    private fun skip(hard: Boolean = true) {
        if (hard) {
            skipCount++
        }
        for (i in currentIndex + 1 until permissions.size) {
            if (!permissions[i].isGranted(this)) {
                showPermission(index = i)
                return
            }
        }
        finishOk()
    }

    private fun openSettings(permission: Permission) {
        val intent = when (permission) {
            is Permission.Runtime -> {
                // Every runtime permission opens this app's details page in system settings rather
                // than a page for that permission.
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:$packageName"))
            }

            is Permission.System -> {
                permission.settingsIntent(this)
            }
        }
        settingsLauncher.launch(intent)
    }

    /**
     * The activity result code is ignored. The grant state is re-read through awaitSettingsResult,
     * and the wizard advances only when it is granted. Otherwise the same step stays on screen.
     */
    private val settingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        launch {
            val granted = currentPermission.awaitSettingsResult(context = this@PermissionsWizardActivity)
            if (granted) {
                skip(hard = false)
            }
        }
    }

}

/*
 * Bridges Play in-app updates to the app's UpdateController and UpdateListener. registerListener
 * stores the callback and asks Play for update info. onUpdateInfoLoaded caches that info and
 * reports whether an update is available, already in progress, or neither. startUpdate then uses
 * the cached info to launch an immediate or flexible flow and registers this object for
 * install-state changes, which onStateUpdate turns into callback events. Two volatile flags,
 * updateRequested and updateFlowStarted, stop overlapping info requests and overlapping flows.
 */
package appupdate

import android.app.Activity
import android.content.Context
import app.update.UpdateController
import app.update.UpdateListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability

class AppUpdateManager(
    private val context: Context
) : UpdateController, InstallStateUpdatedListener {

    @Volatile
    private var callback: UpdateListener? = null

    /**
     * Null if the factory throws. Every later use is null-safe, so registerListener then never
     * gets an answer, and updateRequested stays true.
     */
    @Volatile
    private var appUpdateManager: com.google.android.play.core.appupdate.AppUpdateManager? = runCatching {
        AppUpdateManagerFactory.create(context)
    }.getOrNull()

    @Volatile
    private var appUpdateInfo: AppUpdateInfo? = null

    @Volatile
    private var updateRequested: Boolean = false

    @Volatile
    private var updateFlowStarted: Boolean = false

    /**
     * Runs when Play's info task completes, whether it succeeded or not. It clears updateRequested
     * so the next registerListener call fetches again.
     */
    private fun onUpdateInfoLoaded(task: Task<AppUpdateInfo>) {
        runCatching {
            updateRequested = false
            // Reading the result of a failed task throws; the failure handler below then reports
            // it.
            appUpdateInfo = task.result

            val updateAvailability = appUpdateInfo?.updateAvailability()
            if (updateAvailability == UpdateAvailability.UPDATE_AVAILABLE) {
                callback?.onUpdateAvailable()
                return@runCatching
            }

            if (updateAvailability == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                callback?.onUpdateStarted()
                return@runCatching
            }

            // Any other availability, such as no update or an unknown state, is reported as a
            // failure.
            callback?.onUpdateFailed()
        }.onFailure { callback?.onUpdateFailed() }
    }

    override fun startUpdate(activity: Activity, immediate: Boolean) {
        // If no info has loaded yet, the call is dropped and no callback is made, so a
        // registerListener fetch must complete first.
        appUpdateInfo?.let {
            runCatching {
                // Guards against launching a second flow while one is running; reset by a
                // terminal install state, or when the flow is declined or fails.
                if (updateFlowStarted) return@runCatching
                updateFlowStarted = true

                appUpdateManager?.registerListener(this)

                // The task resolves with the flow's activity result. Any outcome other than a
                // successful RESULT_OK clears the guard so the user can try again. RESULT_OK
                // leaves the guard set until onStateUpdate reports a terminal status.
                appUpdateManager?.startUpdateFlow(
                    it,
                    activity,
                    AppUpdateOptions.defaultOptions(
                        if (immediate) {
                            AppUpdateType.IMMEDIATE
                        } else {
                            AppUpdateType.FLEXIBLE
                        },
                    )
                )?.addOnCompleteListener { flow ->
                    if (!flow.isSuccessful || flow.result != Activity.RESULT_OK) updateFlowStarted = false
                }
            }.onFailure { updateFlowStarted = false }
        }
    }

    override fun registerListener(
        activity: Activity,
        callback: UpdateListener
    ) {
        // Each call replaces the stored callback, even while a fetch is pending. Because the
        // callback is read only when the fetch completes, the pending result goes to the newest
        // callback.
        kotlin.runCatching {
            this.callback = callback
            if (updateRequested) return@runCatching
            updateRequested = true

            appUpdateManager?.appUpdateInfo
                ?.addOnCompleteListener { this.onUpdateInfoLoaded(it) }
        }.onFailure {
            // On a failure thrown during this call, the request flag is cleared so a later call
            // can retry. The error is passed to onUpdateCanceled.
            it.printStackTrace()
            updateRequested = false
            this.callback?.onUpdateCanceled(it)
        }
    }

    override fun unregisterListener() {
        // While a flow is running, the install listener stays attached so its state changes still
        // arrive. Otherwise the listener is removed and completeUpdate asks Play to finish
        // installing a downloaded flexible update.
        if (updateFlowStarted) return
        runCatching {
            appUpdateManager?.unregisterListener(this)
            appUpdateManager?.completeUpdate()
        }
    }

    /**
     * Statuses other than these four, such as downloading or pending, are ignored. Each of the
     * four clears the flow guard. DOWNLOADED maps to onUpdateInstalled and INSTALLED to
     * onUpdateDismissed, and FAILED is reported the same way as CANCELED.
     */
    override fun onStateUpdate(state: InstallState) {
        when (state.installStatus()) {
            InstallStatus.DOWNLOADED -> {
                // Download finished.
                updateFlowStarted = false
                callback?.onUpdateInstalled()
            }

            InstallStatus.CANCELED -> {
                updateFlowStarted = false
                callback?.onUpdateCanceled()
            }

            InstallStatus.FAILED -> {
                updateFlowStarted = false
                callback?.onUpdateCanceled()
            }

            InstallStatus.INSTALLED -> {
                updateFlowStarted = false
                callback?.onUpdateDismissed()
            }
        }
    }
}

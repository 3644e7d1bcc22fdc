package ir.dorravo

import android.app.Activity
import android.content.Intent
import android.net.Uri

import ir.dorravo.internal.cpuExecutor
import ir.dorravo.internal.uiExecutor
import ir.dorravo.internal.MetrixLifecycle
import ir.dorravo.internal.MetrixStorage
import ir.dorravo.internal.log.Mlog
import ir.dorravo.internal.utils.common.ApplicationInfoHelper
import ir.dorravo.internal.utils.common.callBy
import ir.dorravo.internal.utils.common.secondsExponentialBackoff
import ir.dorravo.internal.utils.common.rx.justDo
import ir.dorravo.messaging.EventCourier
import ir.dorravo.network.NetworkCourier
import ir.dorravo.session.MetrixAppLifecycleListener

internal class AttributionManager(
    private val metrixLifecycle: MetrixLifecycle,
    private val networkCourier: NetworkCourier,
    private val eventCourier: EventCourier,
    private val applicationInfoHelper: ApplicationInfoHelper,
    private val appLifecycleListener: MetrixAppLifecycleListener,
    metrixStorage: MetrixStorage
) {

    private var attributionListener: OnAttributionChangeListener? = null
    /**
     * Persisted, so its value survives process restarts.
     */
    private var attributionRetrieved: Boolean by metrixStorage.storedBoolean("attribution_captured", false)
    var attributionData: AttributionData by metrixStorage.storedObject(
        "attribution_data",
        AttributionData(),
        AttributionData::class.java
    )
        private set

    private var requestRetryCount = 0

    companion object {
        private const val ATTRIBUTION_REQUEST_BACKOFF_BASE = 10
    }


    /**
     * A NOT_ATTRIBUTED_YET reply schedules another request and leaves the stored data unchanged,
     * yet the listener is still notified with the previous data.
     */
    private fun attributionInfoReceived(data: AttributionData) {
        if (data.attributionStatus == AttributionStatus.NOT_ATTRIBUTED_YET) {
            retryDataCapture()
        } else {
            attributionRetrieved = true
            attributionData = data
        }
        callAttributionListener()
    }


    /**
     * Lets the listener know about attribution data
     */
    private fun callAttributionListener() {
        attributionListener?.let {
            uiExecutor {
                // Call listener with attribution data if it exists
                it.onAttributionChanged(attributionData)
            }
        }
    }

    /**
     * trigger re-attribution if the user is launching the app with a deeplink
     */
    private fun checkForReAttribution(uri: Uri?) {
        uri?.let {
            Mlog.trace("Attribution", "Extracting metrix token and calling for re-attribution", "uri" to it.toString())
            // getQueryParameter throws on opaque URIs such as mailto:, so those links are ignored.
            if (it.isOpaque) {
                return
            }
            it.getQueryParameter("metrix_token")?.let { token ->
                eventCourier.callForReAttribution(token)
                // Clearing the persisted flag lets a later checkAttributionState send a new
                // attribution request and stops late listeners from getting stale data.
                attributionRetrieved = false
            }
        }
    }

    /**
     * get launching deeplink(Uri) from Activity
     */
    private fun getActivityIntentData(activity: Activity): Uri? = activity.run {
        val action = intent.action
        if (action != null && action == Intent.ACTION_VIEW) {
            Mlog.debug("Session", "activity launched by a deeplink", "action" to action, "data" to intent.data?.toString().toString())
            intent.data ?: run {
                Mlog.debug("Session", "deeplink intent data was null")
                null
            }
        } else {
            Mlog.debug("Session", "activity launched normally")
            null
        }
    }

    private fun requestForAttributionInfo() {
        Mlog.debug("Attribution", "Requesting for attribution info", "Retry count" to requestRetryCount)

        // Request SDK Server to get attribution info
        networkCourier.getAttributionInfo().callBy(
            { attributionInfo ->
                Mlog.debug("Attribution", "User attribution info retrieved",
                    "Attribution Info" to attributionInfo
                )
                attributionInfoReceived(attributionInfo)
            }, { error ->
                Mlog.error("Attribution", "Failed to retrieve attribution info. Scheduling a retry",
                    error, "Retry count" to requestRetryCount
                )
                // Failures retry without limit; only a reply that has a status other than
                // NOT_ATTRIBUTED_YET stops the loop.
                retryDataCapture()
            })
    }

    /**
     * If attribution data capture fails, retry after an exponential backoff delay
     */
    private fun retryDataCapture() {
        // The count is incremented before the delay is computed, so the first retry already uses
        // attempt 1 with base 10; it is never reset, so later cycles keep growing the delay.
        cpuExecutor(secondsExponentialBackoff(ATTRIBUTION_REQUEST_BACKOFF_BASE, ++requestRetryCount)) {
            requestForAttributionInfo()
        }
    }

    /**
     * To initialize the process of attribution state
     */
    fun checkAttributionState() {
        // Whenever an activity is created with a deeplink URI, check for re-attribution
        appLifecycleListener.onActivityCreated().justDo { activity ->

            // Extracting the deeplink URI
            getActivityIntentData(activity)?.let { deeplinkData ->
                Mlog.trace("Attribution",
                    "Triggering re-attribution due to deeplink launch.",
                    "uri" to deeplinkData.toString()
                )

                // Check for re-attribution if there is URI
                checkForReAttribution(deeplinkData)
            }
        }

        // The persisted flag keeps an attributed install from asking again on later launches.
        if (!attributionRetrieved) {
            // Only fresh installs are attributed; an update or reinstall that is not fresh never
            // sends a request.
            if (applicationInfoHelper.isFreshInstall()) {
                // App is being opened for the first time after installation.
                // Wait for valid user id, then call for attribution
                metrixLifecycle.waitForUserId {
                    // The request needs the user id, so it waits until the lifecycle reports one.
                    requestForAttributionInfo()
                }
            } else {
                Mlog.debug("Attribution", "This is not considered as a fresh installation. No request for attribution will be made.")
            }
        }
    }

    /**
     * Listener to attribution data, So we can know about attribution data captured
     */
    fun setAttributionListenerCallback(attributionListener: OnAttributionChangeListener?) {
        this.attributionListener = attributionListener
        // A listener registered after attribution is delivered the stored data right away instead
        // of waiting for a change.
        if (attributionRetrieved) {
            callAttributionListener()
        }
    }


}

/*
 * Maps each profile screen action to one AnalyticsSink event, most of them without parameters.
 * Events that carry parameters send the field or dialog type plus, where given, the button or
 * value. The only stored state is the last dismissed dialog type.
 */
package app.analytics3

import analytics2.AnalyticsSink
import analytics2.QueryParams
import java.util.LinkedHashMap

class ProfileAnalyticsImpl(private val analytics: AnalyticsSink) : ProfileAnalytics {

    private var dismissedDialogType: String? = null

    override fun onProfileOpened(source: String) {
        analytics.logEventParam("pProfileScreenOpen", "method", source)
    }

    override fun onProfileClosed() {
        analytics.logEvent("pProfileScreenClose")
    }

    override fun onFnDialogError() {
        analytics.logEvent("sFnDialogError")
    }

    override fun onSexClick() {
        analytics.logEvent("bSex")
    }

    override fun onRequiredFieldClick(type: String?) {
        analytics.logEventParam("bProfileRequiredFieldClick", "type", type)
    }

    /**
     * The ok flag becomes tbutton "ok" or "cancel", and the LinkedHashMap keeps type before
     * tbutton.
     */
    override fun onProfileDialog(type: String?, ok: Boolean) {
        analytics.logEventWithParams(
            "bProfileDialog", QueryParams.withParams(
                LinkedHashMap(),
                "type" to type,
                "tbutton" to if (ok) "ok" else "cancel"
            )
        )
    }

    /**
     * Null inputs are sent as empty strings here, while the other type-carrying events pass them
     * on as given.
     */
    override fun onRequiredFieldChange(type: String?, value: String?) {
        analytics.logEventWithParams(
            "pProfileRequiredFieldChange", mapOf(
                "type" to (type ?: ""),
                "value" to (value ?: "")
            )
        )
    }

    override fun onEmergencyContactClosed() {
        analytics.logEvent("pEmergencyContactClose")
    }

    override fun onBirthdayClick() {
        analytics.logEvent("bBirthday")
    }

    override fun onDialogDismissed(type: String?) {
        analytics.logEventWithParams("wProfileDialogDismiss", QueryParams.withParams(
            LinkedHashMap(),
            "type" to type
        ))
        // Set after logging, so it holds the type of the most recent dismissal, null included.
        dismissedDialogType = type
    }

    override fun onMailClick() {
        analytics.logEvent("bMail")
    }

    override fun onIcClick() {
        analytics.logEvent("bIC")
    }

    override fun onMailStatus(value: Boolean) {
        // The Boolean is sent as "1" for true and "0" for false.
        analytics.logEventParam("cMail", "status", if (value) "1" else "0")
    }

    override fun onContinueClick() {
        analytics.logEvent("bProfileContinue")
    }

    override fun onEmergencyContactClick() {
        analytics.logEvent("bEmergencyContact")
    }

    override fun onSkipClick() {
        analytics.logEvent("bProfileSkip")
    }

    override fun onFnClick() {
        analytics.logEvent("bFN")
    }

    override fun onEmergencyContactAdd() {
        analytics.logEvent("bEmergencyContactAdd")
    }

    override fun onLogOutClick() {
        analytics.logEvent("bLogOut")
    }
}

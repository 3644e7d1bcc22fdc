/*
 * Declares the profile screen callbacks: opening and closing, field and button clicks, dialog
 * results and dismissals, required field changes, mail status, and emergency contact actions.
 */
package app.analytics3

interface ProfileAnalytics {

    fun onProfileOpened(source: String)

    fun onProfileClosed()

    fun onFnDialogError()

    fun onSexClick()

    fun onRequiredFieldClick(type: String?)

    fun onProfileDialog(type: String?, ok: Boolean)

    fun onRequiredFieldChange(type: String?, value: String?)

    fun onEmergencyContactClosed()

    fun onBirthdayClick()

    fun onDialogDismissed(type: String?)

    fun onMailClick()

    fun onIcClick()

    fun onMailStatus(value: Boolean)

    fun onContinueClick()

    fun onEmergencyContactClick()

    fun onSkipClick()

    fun onFnClick()

    fun onEmergencyContactAdd()

    fun onLogOutClick()

}

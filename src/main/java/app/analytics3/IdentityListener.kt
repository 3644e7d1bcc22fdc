/*
 * Callback contract for the identity-confirmation flow, which ConfirmIdentityAnalytics turns into
 * analytics events.
 */
package app.analytics3

import com.priravik.priravik.struct.IdentityRequirements

interface IdentityListener {

    fun confirmChoose()
    fun confirmChooseClose()
    fun confirmChooseShown(identityRequirements: IdentityRequirements?)
    fun confirmProfileSuccess()
    fun confirmChooseCard()
}

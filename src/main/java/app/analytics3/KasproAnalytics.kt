/*
 * Contract for Kaspro analytics: the menu and its actions, send and its status, top-up type,
 * promotion display and registration.
 */
package app.analytics3

interface KasproAnalytics {
    fun trackMenuOpen()

    fun trackSend()

    fun trackTopUpType(type: String?)

    fun trackSendStatus(isSuccess: Boolean)

    fun trackMenuAction1()

    fun trackMenuAction2()

    fun trackMenuAction3()

    fun trackMenuPromotion(promotion: String?, isActive: Boolean)

    fun trackRegister()
}

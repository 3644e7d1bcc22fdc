/*
 * Callbacks for option changes, other-phone typing, and the wish screen being opened, closed,
 * shown or used to pick a contact.
 */
package app.analytics3

import com.priravik.priravik.struct.Option

interface OptionWishListener {
    fun onOptionChanged(option: Option?)
    fun onOtherPhoneEntered(text: String)
    fun onWishOpened()
    fun onSelectContactClicked()
    fun onWishClosed()
    fun onWishScreenShown(screen: String)
}

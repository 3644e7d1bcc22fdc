/*
 * Declares the order panel's callbacks: lifecycle and visibility changes, dialogs that need a
 * Context, order creation and editing, auction and trip results, payment and service choices,
 * status changes and user clicks. The interface fixes only the arguments each implementer
 * receives. Nullable parameters let callers pass null ids, dialogs, statuses or tariffs, so every
 * implementer must accept those.
 */
package app.analytics3

import android.content.Context
import com.priravik.data.repository.payment.api.PaymentMethod
import com.priravik.priravik.struct.KeyValue
import com.priravik.priravik.struct.Option
import com.priravik.priravik.struct.Tariff
import com.priravik.priravik.struct.status.Pay2Driver
import com.priravik.priravik.struct.status.ServicesDialog
import com.priravik.priravik.struct.status.Status

interface OrderPanelCallbacks {

    fun showServicesDialog(context: Context, screen: Boolean, servicesDialog: ServicesDialog?)
    fun onEmailForReceiptShown()
    fun onOrderCreate()
    fun onOrderEdit()
    fun onReviewPanelShown()
    fun showOptions(
        context: Context,
        servicesDialog: ServicesDialog?,
        options: List<Option>?,
        servicesGroups: List<Option>?
    )

    fun hideLoading()
    fun onPayToDriverShown()
    fun onAuctionStarted(orderId: Long?, offersCount: Int?, isAuctionEnabled: Boolean)
    fun onStatusChanged(status: Status?)
    fun onServicesChosen(dialog: ServicesDialog?, tripId: Long?, tariffClass: Int?)
    fun onPaymentChosen(paymentChosen: PaymentMethod?, tariff: Tariff?, isAuto: Boolean)
    fun onTabSelected(tabId: Int)
    fun openChat(context: Context?, tripId: Long?, tripStatusCode: String?, tripDetailsStatusCode: String?)
    fun onPanelShown()
    fun onSpecifyDialogShown()
    fun onKeyboardShown()
    fun trackWaitingMessage(status: String?)
    fun onSpecifyClicked()
    fun trackEditClick()
    fun onKeyValueChosen(keyValue: KeyValue?)
    fun onRefreshed()
    fun trackDestinationDialog()
    /**
     * The two arrays follow the platform's permission-result shape, one grant result per
     * permission at the same index, and screen names the asking screen.
     */
    fun onPermissionResult(permissions: Array<String>, grantResults: IntArray, screen: String)
    /**
     * Takes the same kind of screen string as onScreenClosed, so an implementer can pair the open
     * and close calls.
     */
    fun onScreenOpened(screen: String)
    fun onScreenClosed(screen: String)
    fun setBusy(value: Boolean)
    fun trackPay2Driver(pay2Driver: Pay2Driver?)
    fun trackDestinationClick()
    fun onDriverFound()
    fun setVisible(value: Boolean)
    fun trackFeedbackClick()
    fun showServicesInfo(context: Context, servicesDialog: ServicesDialog?)
    fun onCarPanelClosed()
    fun onDeselected()
    fun onProgress(widthPercent: Int)
    /**
     * Carries the same order, offer-count and enabled arguments as onAuctionStarted, plus whether
     * the auction succeeded.
     */
    fun onAuctionResult(success: Boolean, orderId: Long?, offersCount: Int?, isAuctionEnabled: Boolean)
    fun trackCloseClick()
    /**
     * paymentProcessed is a nullable Status rather than a flag.
     */
    fun onTripLoaded(success: Boolean, paymentProcessed: Status?)
    fun onStart()
    fun onStop()
    fun trackFavoriteClick()
    fun trackDriverNotFound()
    fun onBack()
    fun setEnabled(value: Boolean)
    fun onCountChanged(isFocused: Boolean, actualSize: Int, isFrom: Boolean)
    fun onChatClicked()
    fun onEmpty()
}

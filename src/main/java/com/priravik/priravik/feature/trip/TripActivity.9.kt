package com.priravik.priravik.feature.trip

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.auction.AuctionOffersAdapter
import app.callmethods.CallMethodsFragment
import com.google.android.material.textfield.TextInputLayout
import com.priravik.base.R
import com.priravik.priravik.feature.core.BaseActivity2
import com.priravik.priravik.feature.profile.ProfileActivity
import com.priravik.priravik.feature.trip.cancel.CancelReasonsPanel
import com.priravik.priravik.struct.DeliveryInfo
import com.priravik.priravik.struct.Option
import com.priravik.priravik.struct.status.Status
import com.priravik.priravik.ui.widgets.ExtendedMapView
import com.priravik.tools.StringExtension
import app.ui.binding.ActivityBinding
import app.dialog.InputDialogs
import app.dialog.OptionsDialog
import extensions.createIntentWithExtras
import extensions.makeVisible
import extensions.setGone
import extensions.setInvisible
import extensions.tintBackground
import kotlinx.coroutines.launch
import app.ui.misc.ErrorLinkMovementMethod
import listeners.DebouncedClickListener
import braritix.BrariTixPanel
import app.payment.ContactDriverDialog
import account.PictureType
import map.pulse.LocationPulse
import app.recreate.RecreateOptionsBottomSheet
import ticket.types.ui.TicketTypesSheet
import app.ui2.AppUtils
import java.util.Locale

class TripActivity : HiltTripActivity(),
    OptionsDialog.OptionsCallbacks,
    CancelReasonsPanel.CancelReasonsPanelCallbacks,
    TicketTypesSheet.TypeSelectionListener,
    ContactDriverDialog.PayCommandListener,
    BrariTixPanel.Listener,
    CallMethodsFragment.Listener,
    AuctionOffersAdapter.OfferActionListener {

    private lateinit var binding: ActivityBinding

    private var mapView: ExtendedMapView? = null
    private var dialogContainer: ViewGroup? = null
    private var cancelContainer: ViewGroup? = null
    private var ratingContainer: ViewGroup? = null
    private var carPanel: ViewGroup? = null
    private var bottomSheetCallback2: LocationPulse? = null

    private var tripAdapter: AuctionOffersAdapter? = null

    private var sheetOffset = 0f

    /**
     * The 1000 ms window passed to the base class limits how often a review can be sent from
     * repeated taps.
     */
    inner class LikeClickListener(private val like: Boolean) : DebouncedClickListener(1000L) {
        override fun onDebouncedClick(view: View?) {
            hideServicesDialog()
            getTripViewModel().handleReview(like)
        }
    }

    inner class RepeatClickListener(private val repeat: Boolean) : DebouncedClickListener(1000L) {
        override fun onDebouncedClick(view: View?) {
            getTripViewModel().prepareDelivery(repeat)
        }
    }

    private fun removeCancelContainer() {
        cancelContainer?.let {
            // popupPanel is shared by the cancel, rating, car and dialog panels. Clearing it
            // removes whichever of them is currently attached.
            binding.popupPanel.removeAllViews()
            // The reference is cleared before updatePanels, so the panel can be built again during
            // that call.
            cancelContainer = null
            getTripViewModel().updatePanels(this)
        }
    }

    private fun showDriverPhoto(bitmap: Bitmap?) {
        // A null bitmap hides the frame but does not clear the image view, so the old photo
        // returns if the frame is shown again.
        binding.driverPhotoFrame.visibility = if (bitmap == null) View.GONE else View.VISIBLE
        bitmap?.let(binding.driverPhoto::setImageBitmap)
    }

    private fun updateStatus(newTrip: Status) {
        val platesNumber = newTrip.plate?.number ?: ""
        val plateLogo = getPictureCache().getBitmap(platesNumber, PictureType.PRIMARY)
        val plateString = newTrip.getStatus(this, plateLogo)
        // The check is on details, but the value shown is subtitle. A blank details hides the
        // subtitle even when the subtitle itself is set.
        val needShowDescription = !newTrip.details.isNullOrBlank()
        showStatus(
            newTrip.statusCode,
            if (needShowDescription) newTrip.subtitle else null,
            plateString,
            newTrip.getStatus(this, null).toString()
        )

        // Blinking runs only while the status code is exactly "ENTERED".
        toggleBlinkAnimation(newTrip.statusCode == "ENTERED")

        val driverPhoto = newTrip.driverPhoto
        // The photo is refreshed only for a non-blank url. A photo entry with a blank url leaves
        // whatever was shown before.
        if (driverPhoto != null && !driverPhoto.url.isNullOrBlank()) {
            val bitmap = getPictureCache().getBitmap(driverPhoto.url, PictureType.TEMP)
            showDriverPhoto(bitmap)
        }
        // The banner is hidden only when there is no photo entry at all, not when its url is
        // blank.
        if (driverPhoto == null) hideBanner()

        showHtmlMessage(newTrip.message)
    }

    private fun removeRatingContainer() {
        ratingContainer?.let {
            binding.popupPanel.removeAllViews()
            ratingContainer = null
            getTripViewModel().updatePanels(this)
        }
    }

    private fun showDeliveryOptions(
        title: String?,
        name: String?,
        phone: String?,
        requestedOptions: List<Option>?,
        delivery: DeliveryInfo?
    ) {
        // assigned once the custom header view is inflated, read when the sheet is confirmed
        var etInput: EditText? = null

        class MyCallback : RecreateOptionsBottomSheet.Callbacks {
            override fun onDismiss() {

            }

            override fun onConfirm(
                selectedOptions: ArrayList<Option>,
                sms: String?,
                direction: String?,
                deliveryInfo: DeliveryInfo?
            ) {
                // etInput is set by createCustomView before the sheet is shown, so it is normally
                // non-null here; the empty string covers the case where the view was never
                // inflated.
                getTripViewModel().createFavorite(etInput?.text?.toString() ?: "", selectedOptions, deliveryInfo)
            }
        }

        // One flag drives three choices: the header divider, whether options are passed to the
        // sheet, and the confirm button label.
        val hasOptions = !requestedOptions.isNullOrEmpty() || !name.isNullOrEmpty() || !phone.isNullOrEmpty()

        fun createCustomView(): View {
            val customView = View.inflate(this, R.layout.view_bottom_options_input_header, null)
            if (!hasOptions) customView.findViewById<View>(R.id.vDivider).setGone()

            val tilInput = customView.findViewById<TextInputLayout>(R.id.tilInput)
            etInput = customView.findViewById(R.id.etInput)

            tilInput?.setHint(R.string.TitleRide)
            etInput?.setText(title)

            return customView
        }

        // The options list is copied into a new ArrayList, so the sheet never holds the caller's
        // list. When hasOptions is false an empty list is passed.
        val recreate = RecreateOptionsBottomSheet.newInstance(
            getString(R.string.CreateFavorite), delivery,
            if (hasOptions) ArrayList(requestedOptions ?: ArrayList()) else ArrayList(),
            name,
            phone,
            getString(if (hasOptions) R.string.AddToFavorites else R.string.send),
            MyCallback()
        )
        recreate.setCustomView(createCustomView())
        recreate.safeShow(supportFragmentManager, "extra_options")
    }

    private fun removeOrderContainer() {
        carPanel?.let {
            binding.popupPanel.removeAllViews()
            carPanel = null
            getTripAnalytics().onCarPanelClosed()
            getTripViewModel().updatePanels(this)
        }
    }

    private fun showEmailForReceipt(defaultEmail: String?) {
        getTripAnalytics().onEmailForReceiptShown()

        val fm = supportFragmentManager
        // No dialog is shown once the activity is finishing.
        if (!isFinishing) {
            InputDialogs.newInstance(
                getString(R.string.email_for_receipt),
                defaultEmail,
                hint = null,
                validationTypes = listOf("notEmpty", "validEmail"),
                showKeyboard = true,
                buttonText = getString(R.string.send),
                callbacks = object : InputDialogs.Callbacks {
                    override fun onSubmit(value: String) {
                        // Blank input is ignored even though the dialog validates with notEmpty.
                        if (value.isNotBlank()) {
                            getTripViewModel().sendReceipt(value)
                        }
                    }
                }
            ).safeShow(fm, BaseActivity2.dialogTag)
        }
    }

    private fun animateHidePanels() {
        // Both animations last 150 ms. The views become invisible only in their end actions, so an
        // interrupted animation can leave them visible.
        binding.osmCopyright.root.animate()
                ?.translationY(0f)
                ?.setDuration(150)
                ?.withEndAction { finishHideAnimation() }
                ?.start()

        // Moving by the view's own height slides the zoom controls fully out of place while fading
        // them.
        binding.zoomControls.root.animate()
                ?.translationY(binding.zoomControls.root.height.toFloat())
                ?.alpha(0f)
                ?.setDuration(150)
                ?.withEndAction { finishHidePanel() }
                ?.start()
    }

    private fun bindTripDetails(
        extraOptionsInfo: String?,
        comment: String?,
        purchasePrice: String?,
        deliveryInfo: String?,
        mailDelivery: Boolean
    ) {
        val isPurchasePriceEmpty = purchasePrice.isNullOrBlank()
        val isDeliveryInfoEmpty = deliveryInfo.isNullOrBlank()
        val isExtraOptionsEmpty = extraOptionsInfo.isNullOrBlank()
        val isCommentEmpty = comment.isNullOrBlank()

        // The panel is shown when at least one of the four fields is non-blank; each row below
        // toggles on its own.
        if (!isPurchasePriceEmpty || !isDeliveryInfoEmpty || !isExtraOptionsEmpty || !isCommentEmpty)
            binding.informationPanel.makeVisible()
        else
            binding.informationPanel.setGone()

        if (!isPurchasePriceEmpty) {
            binding.purchasePriceImage.makeVisible()
            binding.purchasePriceText.makeVisible()
            binding.purchasePriceText.text = StringExtension.fromHtml(purchasePrice ?: "")
        } else {
            binding.purchasePriceImage.setGone()
            binding.purchasePriceText.setGone()
            // The text is reset as well as hidden, so stale content cannot reappear if only the
            // visibility changes later.
            binding.purchasePriceText.text = ""
        }

        if (!isDeliveryInfoEmpty) {
            binding.deliveryInfoImage.makeVisible()
            binding.deliveryInfoText.makeVisible()
            binding.deliveryInfoImage.setImageDrawable(ContextCompat.getDrawable(this,
                if (mailDelivery) R.drawable.ic_box
                else R.drawable.ic_shopping))
            binding.deliveryInfoText.text = deliveryInfo
        } else {
            binding.deliveryInfoImage.setGone()
            binding.deliveryInfoText.setGone()
            binding.deliveryInfoText.text = ""
        }

        if (!isExtraOptionsEmpty) {
            binding.extraOptionsInfoImage.makeVisible()
            binding.extraOptionsInfoText.makeVisible()
            binding.extraOptionsInfoText.text = StringExtension.fromHtml(
                extraOptionsInfo?.replace("<font[^>]*>".toRegex(), "")?.replace("</font>", "") ?: "")
        } else {
            binding.extraOptionsInfoImage.setGone()
            binding.extraOptionsInfoText.setGone()
            binding.extraOptionsInfoText.text = ""
        }

        if (!isCommentEmpty) {
            binding.commentImage.makeVisible()
            binding.commentText.makeVisible()
            binding.commentText.text = StringExtension.fromHtml(
                comment?.replace("<font[^>]*>".toRegex(), "")?.replace("</font>", "") ?: "")
            binding.commentText.movementMethod = ErrorLinkMovementMethod.getInstance()
        } else {
            binding.commentImage.setGone()
            binding.commentText.setGone()
            binding.commentText.text = ""
        }
    }

    private fun showDialog(secretCode: String?) {
        // The dialog is built only once; later calls with a different secretCode leave the message
        // unchanged until dialogContainer is cleared.
        if (dialogContainer == null) {
            binding.popupPanel.removeAllViews()

            // With attachToRoot true, inflate returns binding.popupPanel itself rather than the
            // inflated layout, so dialogContainer points at the shared panel and the lookups below
            // search all of its content.
            val view = LayoutInflater.from(this).inflate(R.layout.fragment_dialog, binding.popupPanel, true) as ViewGroup?
            dialogContainer = view

            view?.findViewById<View>(R.id.main_layout).tintBackground(AppUtils.getColorFromAttr(this, R.attr.BackgroundDialogPanel, 0))

            val secretCodeMessage: TextView? = dialogContainer?.findViewById(R.id.dialog_message)
            secretCodeMessage?.text = secretCode

            dialogContainer?.findViewById<Button>(R.id.btnYes)?.apply {
                // Locale.ROOT keeps the case mapping independent of the device language.
                text = getString(R.string.specify).uppercase(Locale.ROOT)
                makeVisible()

                setOnClickListener(this@TripActivity::openProfile)
            }

            getTripAnalytics().onSpecifyDialogShown()
        }
    }

    private fun showPanel() {
        // The footer animates in only when the current status allows it; showMainView runs when
        // the animation starts.
        if (getTripViewModel().getStatus().shouldShowFooter()) {
            binding.footerButton.animate()
                    ?.translationY(0f)
                    ?.alpha(1f)
                    ?.setDuration(150)
                    ?.withStartAction { showMainView() }
                    ?.start()
        }
    }

    private fun finishHideAnimation() {
        binding.osmCopyright.root.setInvisible()
    }

    private fun finishHidePanel() {
        binding.zoomControls.root.setInvisible()
    }

    private fun onMapTouch(view: View, event: MotionEvent): Boolean {
        // Only the initial press is reported; move and up events pass through untouched.
        if (event.action == MotionEvent.ACTION_DOWN) {
            launch { getTripViewModel().onMapTouched() }
        }
        // Returning false leaves the event unconsumed, so the map still handles the gesture.
        return false
    }

    private fun openProfile(view: View) {
        getTripAnalytics().onSpecifyClicked()
        clearInfoPanel()
        startActivity(createIntentWithExtras(ProfileActivity::class.java))
    }

    companion object
}

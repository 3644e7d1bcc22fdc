package com.priravik.priravik.feature.trip

import android.animation.Animator
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import app.dialog.OptionsDialog
import app.tariffs.widget.DebouncedClickListener
import com.rallevia.core.MapPos
import com.priravik.base.R
import com.priravik.priravik.feature.trip.cancel.CancelReasonsPanel
import com.priravik.priravik.feature.trip.cancel.penalty.CancelTripPenaltyActivity
import com.priravik.priravik.struct.CancelTripPenaltyInfo
import com.priravik.priravik.struct.status.CallContactResponse
import com.priravik.priravik.struct.status.CallMethodResponse
import ticket.types.ui.TicketTypesSheet
import app.auction.AuctionOffersAdapter
import app.ui2.AnimationHelper
import app.ui2.AppUtils
import app.callmethods.CallMethodsFragment
import app.payment.PayCommandSheet
import app.common.isVisible
import app.common.makeVisible
import app.common.setGone
import app.common.setInvisible
import app.common.setVisibilityByStateWithDefaults
import braritix.BrariTixPanel
import app.ui.binding.ActivityBinding

class TripActivity : HiltTripActivity(), OptionsDialog.OptionsCallbacks,
        CancelReasonsPanel.CancelReasonsPanelCallbacks,
        TicketTypesSheet.TypeSelectionListener,
        PayCommandSheet.PayCommandListener,
        BrariTixPanel.Listener,
        CallMethodsFragment.Listener,
        AuctionOffersAdapter.OfferActionListener {

    companion object

    private lateinit var binding: ActivityBinding

    private var mapPosition: MapPos? = null

    private val tripViewModel: TripViewModel by viewModels()

    private val cancelPenaltyLauncher: ActivityResultLauncher<Intent> =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }

    /**
     * Clicks within 1000 ms of the previous one are ignored, so one tap cannot start two
     * deliveries.
     */
    inner class RepeatClickListener constructor(private val repeat: Boolean) : DebouncedClickListener(1000) {
        override fun onDebouncedClick(view: View) {
            tripViewModel.prepareDelivery(repeat)
        }
    }

    /**
     * The services dialog is closed before the review is sent.
     */
    inner class LikeClickListener constructor(private val like: Boolean) : DebouncedClickListener(1000) {
        override fun onDebouncedClick(view: View) {
            hideServicesDialog()
            tripViewModel.sendReview(like)
        }
    }

    private fun showButtons() {
        val status = tripViewModel.status
        binding.rentCarAgreementFab.apply {
            // The agreement button needs a non-blank agreement and a rent that is active or
            // finished.
            visibility = if (status.rentCarAgreement().isNullOrBlank().not() && (status.isRentActive() || status.isFinished())) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        // This reads the visibility set just above, so it must stay after that assignment.
        binding.fabRentCarAgreementTitle.visibility = if (binding.rentCarAgreementFab.visibility == View.VISIBLE) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // An active rent shows the document icon; otherwise the download icon is used.
        val rentCarAgreementImage = if (status.isRentActive()) {
            R.drawable.ic_doc
        } else {
            R.drawable.ic_download_doc
        }
        binding.rentCarAgreementFab.setImageResource(rentCarAgreementImage)
        binding.rentCarAgreementFab.setOnClickListener(RentCarAgreementClickListener(status, this))


        // Edit and cancel are offered only until the trip is finished.
        val showEditButton = status.isFinished() == false
        binding.editFab.setVisibilityByStateWithDefaults(showEditButton)
        binding.editFabTitle.setVisibilityByStateWithDefaults(showEditButton)
        binding.editFab.setOnClickListener(object : DebouncedClickListener(1000) {
            override fun onDebouncedClick(view: View) {
                tripAnalytics.trackEditClick()
                tripViewModel.editTrip(null, false)
            }
        })
        val showCancelButton = status.isFinished() == false
        binding.cancelFab.setVisibilityByStateWithDefaults(showCancelButton)
        binding.cancelFabTitle.setVisibilityByStateWithDefaults(showCancelButton)
        binding.cancelFab.setOnClickListener(object : DebouncedClickListener(1000) {
            override fun onDebouncedClick(view: View) {
                // With no auction adapter, the penalty request is made with zero offers.
                tripViewModel.requestCancelPenalty(auctionOffersAdapter?.offersCount() ?: 0)
            }
        })
        // Container, button, title and badge all follow the same chat flag so they show and hide
        // together.
        binding.chatToDriverFabContainer.setVisibilityByStateWithDefaults(status.isChatAvailable())
        binding.chatToDriverFab.setVisibilityByStateWithDefaults(status.isChatAvailable())
        binding.chatFabTitle.setVisibilityByStateWithDefaults(status.isChatAvailable())
        updateBadge(status.isChatAvailable())
        binding.chatToDriverFab.setOnClickListener(ChatOpenClickListener(status, this))

        binding.callFab.setVisibilityByStateWithDefaults(status.isCallAvailable())
        binding.callFabTitle.setVisibilityByStateWithDefaults(status.isCallAvailable())
        binding.callFab.setOnClickListener(object : DebouncedClickListener(1000) {
            override fun onDebouncedClick(view: View) {
                // Nothing is posted once the activity is finishing.
                if (!isFinishing) {
                    tripViewModel.postCancelResult(success = false, takeOffer = false)
                }
            }
        })
        binding.feedbackFab.setVisibilityByStateWithDefaults(status.isFinished())
        binding.feedbackFabTitle.setVisibilityByStateWithDefaults(status.isFinished())

        binding.feedbackFab.setOnClickListener(object : DebouncedClickListener(1000) {
            override fun onDebouncedClick(view: View) {
                setFollowingCar(true)
                tripAnalytics.trackFeedbackClick()
                tripViewModel.createTicketOrOpenExists()
            }
        })
    }

    private var animator: Animator? = null

    private fun animateSpeedUpTooltip(show: Boolean, animated: Boolean) {
        // Cancel any running height animation first, so a new one does not start from a
        // half-animated fixed height.
        animator?.cancel()

        // The tooltip shows only while the auction button container is visible; otherwise this
        // takes the hide branch and also restyles the button to its secondary colors.
        if (show && binding.auctionFabContainer.isVisible) {
            if (animated) {
                // The target height is the larger of the minimum and measured heights, because a
                // card that has been gone may measure 0; with minimumHeight 48 and measuredHeight
                // 0 it grows from 1 to 48.
                animator = AnimationHelper.animateHeight(
                        binding.cvSpeedUpTooltip, 1,
                        binding.cvSpeedUpTooltip.minimumHeight.coerceAtLeast(binding.cvSpeedUpTooltip.measuredHeight),
                        duration = 250,
                        onAnimationStart = { binding.cvSpeedUpTooltip.makeVisible() },
                        onAnimationReset = {
                            binding.cvSpeedUpTooltip.apply {
                                // After growing, the height goes back to WRAP_CONTENT so the card
                                // can follow its content instead of keeping the animated value.
                                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                                requestLayout()
                            }
                        }
                )
                animator?.start()
            } else {
                binding.cvSpeedUpTooltip.makeVisible()
            }
            binding.auctionFab.setIconTint(ContextCompat.getColor(this, R.color.TextColorOverAccent))
            binding.auctionFab.setButtonColor(AppUtils.getColorFromAttr(this, R.attr.TripAccentActionButtonBackground, Color.WHITE))
        } else {
            if (animated) {
                animator = AnimationHelper.animateHeight(
                        binding.cvSpeedUpTooltip, binding.cvSpeedUpTooltip.measuredHeight, 0,
                        duration = 250,
                        onAnimationReset = {
                            binding.cvSpeedUpTooltip.apply {
                                // The card is hidden before its height is reset, so it does not
                                // briefly show at full size.
                                setGone()
                                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                                requestLayout()
                            }
                        }
                )
                animator?.start()
            } else {
                // This path also resets the height, since an earlier cancelled animation may have
                // left a fixed value.
                binding.cvSpeedUpTooltip.setGone()
                binding.cvSpeedUpTooltip.apply {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    requestLayout()
                }
            }
            binding.auctionFab.setIconTint(ContextCompat.getColor(this, R.color.IconSecondary))
            binding.auctionFab.setButtonColor(AppUtils.getColorFromAttr(this, R.attr.TripActionButtonsBackground, Color.WHITE))
        }
    }

    private fun startIfPermitted() {
        if (isPermissionGranted(9)) {
            onPermissionGranted()
        }
    }

    /**
     * Penalty info routes to the penalty screen; without it the plain reasons panel is shown.
     */
    private fun showCancelDialog(cancelPenaltyInfo: CancelTripPenaltyInfo?) {
        if (cancelPenaltyInfo != null) {
            cancelPenaltyLauncher.launch(CancelTripPenaltyActivity.newIntent(this, cancelPenaltyInfo))
        } else {
            showDialogFragment(
                    supportFragmentManager,
                    CancelReasonsPanel.newInstance(tripViewModel.status.cancelReasons(), this),
                    "cancel_reasons"
            )
        }
    }

    private fun updateFavoriteButton(favorite: Boolean, progress: Boolean) {
        // While saving, the loader replaces the button; INVISIBLE keeps its layout space, and the
        // early return leaves the listener and icon unchanged.
        if (progress) {
            binding.saveTemplateFabLoader.makeVisible()
            binding.saveTemplateFab.setInvisible()
            return
        }

        binding.saveTemplateFabLoader.setGone()
        binding.saveTemplateFab.makeVisible()
        binding.saveTemplateFab.apply {
            alpha = 0.9f
            setOnClickListener(object : DebouncedClickListener(1000) {
                override fun onDebouncedClick(view: View) {
                    tripAnalytics.trackFavoriteClick()
                    // Removing a favorite asks for confirmation first; adding one starts at once.
                    if (favorite) {
                        showConfirmDialog(
                            this@TripActivity,
                            R.string.delete_ride_from_favorites,
                            11
                        )
                    } else {
                        tripViewModel.prepareFavorite()
                    }
                }
            })
            if (favorite) {
                setImageResource(R.drawable.ic_star)
                val title = getString(R.string.delete_ride_from_favorites)
                contentDescription = title
                // tooltipText exists only from API 26, so older devices get just the content
                // description.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    tooltipText = title
                }
            } else {
                setImageResource(R.drawable.ic_star_outline)
                val title = getString(R.string.AddToFavorites)
                contentDescription = title
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    tooltipText = title
                }
            }
        }
    }

    private fun hideBanner() {
        binding.driverPhotoFrame.setGone()
    }

    private fun saveCallContact(callContactResponse: CallContactResponse, method: CallMethodResponse) {
        // Only a copy of the contact holding just the chosen method is stored under this key.
        storage().put(
            "CALL_CONTACT",
            CallContactResponse(callContactResponse.id(), callContactResponse.name(), methods = listOf(method))
        )
        showMessageDialog(this, null, method.message(), true, getString(R.string.Ok), null, null, 4)
    }
}

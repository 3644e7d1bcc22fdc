/*
 * Shows the signed-in user's support tickets and guides them through creating a new one or
 * contacting support about a trip, with all data held by FeedbackViewModel. The activity forwards
 * user actions and lifecycle calls to the view model and reacts to its LiveData by opening sheets,
 * dialogs and other activities. Tickets are observed only between onStart and onStop, and
 * observing restarts when the message dialog closes. The ride id passed through start, or returned
 * by BindTripActivity, uses the same extra key and decides which trip the feedback is bound to.
 */
package com.priravik.priravik.feature.feedback

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.snackbar.Snackbar
import com.priravik.base.R
import com.priravik.priravik.feature.chat.ChatActivity
import com.priravik.priravik.feature.feedback.bindtrip.BindTripActivity
import com.priravik.priravik.feature.login.LoginActivity
import com.priravik.priravik.feature.ticket.TicketActivity
import com.priravik.priravik.struct.KeyValue
import com.priravik.priravik.struct.Ticket
import com.priravik.priravik.struct.status.CallContactResponse
import com.priravik.priravik.ui.behavior.BottomAnchorSnackBarBehavior

import app.analytics3.SupportCallbacks
import app.callmethods.CallMethodsFragment
import app.common.createIntentWithExtras
import app.common.dialPhone
import app.common.setActionBarBackIcon
import app.model2.ImageResources
import app.ui.binding.FeedbackBinding
import app.ui2.SnackbarHelper
import ticket.types.ui.TicketTypesSheet
import javax.inject.Inject

class FeedBackActivity : FeedBackActivityBase(),
    TicketAdapter.TicketClickListener, TicketTypesSheet.TypeSelectionListener, CallMethodsFragment.Listener {

    @Inject
    lateinit var viewModelFactory: TripFeedbackProvider

    @Inject
    lateinit var feedBackActivityAnalytics: SupportCallbacks

    /**
     * BindTripActivity is launched from the activeTripRequiredEvent observer. When it returns OK,
     * the chosen ride id goes to bindTrip. If the result has no data, null is passed, and a
     * missing extra gives -1.
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == RESULT_OK) {
            viewModel.bindTrip(it.data?.getLongExtra("bound_ride_id_extra", -1L))
        }
    }

    private lateinit var binding: FeedbackBinding

    /**
     * The view model is built through the injected provider instead of a default constructor, so
     * the ride id from the launching intent reaches it when it is created. If the intent or the
     * extra is missing, -1 is used.
     */
    private val viewModel: FeedbackViewModel by viewModels(
        factoryProducer = {
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    val rideId = intent?.extras?.getLong("bound_ride_id_extra", -1L) ?: -1L
                    return viewModelFactory.getTripFeedback(rideId) as T
                }
            }
        },
    )

    private var adapter: TicketAdapter = TicketAdapter(this, emptyList(), this)

    /**
     * Returning early when the button is already visible keeps repeated ticket updates from
     * restarting the animation. Otherwise the button starts one own height below its place, fully
     * transparent, and slides up while fading in over 200 ms.
     */
    private fun showAddTicketButton() {
        if (binding.addTicket.isVisible) {
            return
        }

        with(binding.addTicket) {
            translationY = measuredHeight.toFloat()
            alpha = 0f
            isVisible = true

            animate()
                .translationY(0f)
                .alpha(1f)
                .setDuration(200)
                .start()
        }
    }

    /**
     * A deep link can open one ticket directly. For example, a data uri with ?id=42 and a loaded
     * ticket whose id is 42 opens that ticket and closes this list. A missing uri, a non-numeric
     * id or no matching ticket leaves the list on screen.
     */
    private fun showTickets(tickets: List<Ticket>) {
        showAddTicketButton()

        adapter.setTickets(tickets)

        val uri = intent?.data ?: return
        val ticketId = uri.getQueryParameter("id")?.toLongOrNull() ?: return

        val ticket = tickets.firstOrNull { it.id == ticketId } ?: return

        onTicketClick(ticket)
        finish()
    }


    override fun onTicketClick(item: Ticket) {
        TicketActivity.showTicket(this, item)
    }

    override fun onTicketSelected() {
        viewModel.unbindTrip()
    }

    override fun onSkip() {
        viewModel.onTicketMethodClick()
    }

    /**
     * The sheet is found by the same tag it was shown with in onCreate, so it is dismissed before
     * the chosen type goes to the view model.
     */
    override fun onTypeSelected(type: KeyValue) {
        val fragment =
            supportFragmentManager.findFragmentByTag("ticket_types_dialog") as? DialogFragment
        fragment?.dismiss()
        viewModel.onTicketTypeSelected(type)
    }

    override fun onDialogDismissed(dialogId: Int) {
        super.onDialogDismissed(dialogId)
        // 4 is the id of the message dialog opened from showMessage
        if (4 == dialogId) {
            viewModel.observeTickets()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FeedbackBinding.inflate(layoutInflater)

        // If the content view can't be set, the rest of setup is skipped, so no views are
        // initialised and no observers are registered.
        if (!setContentViewSafely(binding.root)) {
            return
        }
        initViews()
        setViewsListeners()

        // Each emission carries an image and an authorization flag. Signed-out users see the login
        // layout with an active login button. Signed-in users see the ticket list, and the login
        // listener is removed. When no bitmap is given, the mascot icon is used.
        viewModel.picture.observe(this) { (image, isAuthorized) ->
            binding.unauthorized.unauthorizedLayout.setVisibility(if (isAuthorized) View.GONE else View.VISIBLE)
            binding.feedbackTickets.setVisibility(if (isAuthorized) View.VISIBLE else View.GONE)

            if (!isAuthorized) {
                binding.unauthorized.loginButton.setOnClickListener {
                    feedBackActivityAnalytics.onLogin()
                    startActivity(LoginActivity.IntentBuilder.createIntent(this))
                }
            } else {
                binding.unauthorized.loginButton.setOnClickListener(null)
            }

            val imageView =  if (isAuthorized) binding.emptyLayout.image else binding.unauthorized.image
            imageView.setVisibility(View.VISIBLE)
            if (image != null) {
                imageView.setImageBitmap(image)
            } else {
                imageView.setImageResource(ImageResources.getMascotIcon(ImageResources.Companion.MascotType.HandUp))
            }
        }

        viewModel.ticketNotFound.observe(this) {
            hideLoading()
        }

        viewModel.tickets.observe(this) { value -> showTickets(value) }
        viewModel.ticketTypesAvailable.observe(this) {
            val dialog = TicketTypesSheet.newInstance(this)
            showFragmentSafely(supportFragmentManager, dialog, "ticket_types_dialog")
        }
        viewModel.ticketTypeSelected.observe(this) { (type, ticketId) -> TicketActivity.showNewTicket(this, ticketId, type, false) }
        // A null ticket means there is nothing existing to open, so the flow falls through to
        // creating a new ticket.
        viewModel.ticket.observe(this) { ticket ->
            if (ticket != null) {
                onTicketClick(ticket)
            } else {
                viewModel.addTicket()
            }
        }
        viewModel.activeTripRequiredEvent.observe(this) { resultLauncher.launch(Intent(this, BindTripActivity::class.java)) }
        // Once a trip is bound, the call methods sheet is shown for that ride. The choice made
        // there comes back through onMethodSelected.
        viewModel.tripBound.observe(this) {(rideId, showFullInfo) ->
            val fragment = CallMethodsFragment.newInstance(rideId, "feedback", this, showFullInfo)
            showFragmentSafely(supportFragmentManager, fragment, "call_methods")
        }
        viewModel.callMessage.observe(this) {
            // The last argument is the dialog id that onDialogDismissed checks before restarting
            // ticket observing.
            showDialogWithText(this, null, it, true, getString(R.string.Ok), null, null, 4)
        }
        // If the dialer can't be opened for the link, a short error snackbar is shown instead.
        viewModel.directCall.observe(this) { link ->
            dialPhone(link).onFailure {
                showSnack(getString(R.string.ProgramErrorMsg), Snackbar.LENGTH_SHORT)
            }
        }
        viewModel.tripUnbound.observe(this) { tripId ->
            ChatActivity.launch(this, tripId)
        }
    }

    /**
     * The snackbar is built on the add-ticket button's view tree and falls back to the base
     * implementation when the helper returns null. It is anchored above the button only while the
     * button is visible, so it doesn't cover it.
     */
    override fun showSnackbar(message: String?, duration: Int): Snackbar? {
        val snackbar: Snackbar = SnackbarHelper.makeSnackbar(binding.addTicket, message, duration)
            ?: return super.showSnackbar(message, duration)
        if (binding.addTicket.visibility == View.VISIBLE) {
            snackbar.setAnchorView(binding.addTicket)
        }
        return snackbar
    }

    override fun onDestroy() {
        super.onDestroy()
        resultLauncher.unregister()
    }

    /**
     * A new intent reaching a running instance is handled again, and the picture is reloaded as it
     * is in onStart.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        viewModel.handleIntent(intent)
        viewModel.loadPicture()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (android.R.id.home == item.itemId) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Starting observation here pairs with cancelling it in onStop, so ticket updates arrive only
     * while the activity is visible.
     */
    override fun onStart() {
        super.onStart()
        viewModel.observeTickets()
        viewModel.handleIntent(intent)
        viewModel.loadPicture()
    }

    override fun onStop() {
        super.onStop()
        viewModel.cancelTicketsObserving()
    }

    override fun setViewsListeners() {
        super.setViewsListeners()
        binding.addTicket.setOnClickListener { viewModel.addTicket() }
    }

    companion object {
        /**
         * The ride id is stored under the same extra key that the view model factory reads.
         */
        fun start(activity: Context, rideId: Long) {
            activity.startActivity(
                createIntentWithExtras(
                    activity,
                    FeedBackActivity::class.java,
                    "bound_ride_id_extra" to rideId
                )
            )
        }
    }

    /**
     * Besides the error snackbar, the add-ticket button is shown, so a ticket can still be created
     * after a failed load.
     */
    override fun onError(e: Exception?) {
        super.onError(e)
        showSnack(getString(R.string.ProgramErrorMsg), Snackbar.LENGTH_LONG)
        showAddTicketButton()
    }

    override fun initViews() {
        super.initViews()
        setToolbar(binding.appbar.toolbar)
        setSupportActionBar(toolbar)

        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            setActionBarBackIcon(this@FeedBackActivity)
            setHomeActionContentDescription(R.string.back)
            setTitle(R.string.FeedBack)
        }

        binding.ticketsList.run {
            layoutManager = LinearLayoutManager(this@FeedBackActivity)
            adapter = this@FeedBackActivity.adapter
        }

        // The button's behaviour is switched to use an extra margin, stored back in its layout
        // params, and laid out again. Buttons without this behaviour are left as they are.
        val params = binding.addTicket.layoutParams

        (params as? CoordinatorLayout.LayoutParams)?.let {
            val behavior = it.behavior

            if (behavior is BottomAnchorSnackBarBehavior) {
                behavior.setUseExtraMargin(true)
                (binding.addTicket.layoutParams as? CoordinatorLayout.LayoutParams)
                    ?.behavior = behavior
                binding.addTicket.requestLayout()
            }
        }

        // The list switches to the empty layout when it has no items and to the shimmer
        // placeholder while it is loading. Both the signed-in empty state and the signed-out state
        // show the same text.
        binding.ticketsList.setEmptyView(binding.emptyLayout.root, true)
        val emptyTextRes = R.string.feed_back_auth_text
        binding.emptyLayout.emptyText.setText(emptyTextRes)

        binding.shimmerEmpty.root.inflatePlaceholders(1, 1, parent = binding.shimmerEmpty.shimmerContent)
        binding.ticketsList.setLoadingView(binding.shimmerEmpty.root)
        binding.unauthorized.unauthorizedText.setText(emptyTextRes)
    }

    /**
     * The text is ignored. This always opens the ticket type with the fixed key and returns true.
     */
    override fun handlePlace(text: String?): Boolean {
        viewModel.openTicketType("6", false, null)
        return true
    }

    override fun onMethodSelected(contact: CallContactResponse, isSelected: Boolean) {
        viewModel.onCallContact(contact, isSelected)
    }

}

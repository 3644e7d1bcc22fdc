/*
 * Shows one support ticket as a chat and lets the user reply, rate it, bind a trip to it and
 * contact the trip's driver. The ViewModel is built from the launching intent's extras by an
 * injected factory. onCreate then subscribes to the ViewModel's LiveData streams and turns each
 * emission into view changes: loader, title, message list, footer, bound-trip card, contact panel,
 * dialogs and navigation. Clicks are forwarded to the ViewModel, which answers through those same
 * streams. A trip picked in BindTripActivity comes back through the result launcher, and its id
 * goes to loadBoundTrip.
 */
package com.priravik.priravik.feature.ticket

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.animation.AnimationUtils
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.widget.TooltipCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.priravik.base.R
import com.priravik.priravik.feature.chat.ChatActivity
import com.priravik.priravik.feature.feedback.bindtrip.BindTripActivity
import com.priravik.priravik.struct.KeyValue
import com.priravik.priravik.struct.Ticket
import com.priravik.priravik.struct.TicketMessage
import com.priravik.priravik.struct.status.CallContactResponse
import app.callmethods.CallMethodsFragment
import app.common.dialPhone
import app.common.setGone
import app.common.isVisible
import app.common.makeVisible
import app.common.setToolbarBackIcon
import app.model.BoundTripInfo
import app.ui.binding.ChatBinding
import app.ui.binding.TicketActivityBinding
import app.ui2.SnackbarHelper
import app.tariffs.widget.DebouncedClickListener
import javax.inject.Inject
import kotlin.math.max

class TicketActivity :
    HiltTicketActivity(),
    CallMethodsFragment.Listener {

    /**
     * Two entry points set the "new_ticket" flag differently: an existing ticket travels as a
     * Ticket extra, while a new one carries the trip id, ticket type and origin flag. The whole
     * extras bundle is later handed to viewModelFactory.create, so these keys are the activity's
     * input.
     */
    companion object Launcher {
        /**
         * Tags the phone dialog so that onNeutralClick can tell its clicks apart from other
         * dialogs.
         */
        private const val REST_EVENT_REQUEST_CODE = 4

        fun showTicket(context: Context, ticket: Ticket) {
            val intent = Intent(context, TicketActivity::class.java)
            intent.putExtra("new_ticket", false)
            intent.putExtra("ticket_extra", ticket)
            context.startActivity(intent)
        }

        fun showNewTicket(context: Context, tripId: Long?, keyValue: KeyValue, fromTrip: Boolean) {
            val intent = Intent(context, TicketActivity::class.java)
            intent.putExtra("new_ticket", true)
            intent.putExtra("from_trip_extra", fromTrip)
            intent.putExtra("bound_ride_id_extra", tripId)
            intent.putExtra("ticket_type_extra", keyValue)
            context.startActivity(intent)
        }
    }

    @Inject
    lateinit var viewModelFactory: TicketFragmentFactory

    private lateinit var binding: TicketActivityBinding
    private lateinit var chatBinding: ChatBinding

    /**
     * Created lazily by ViewModelFactoryImpl on first access, which happens in onCreate once the
     * content view is set.
     */
    private val viewModel: TicketViewModel by viewModels {
        ViewModelFactory()
    }

    /**
     * Registered as a property initializer because registerForActivityResult must be called before
     * the activity reaches STARTED.
     */
    private var activityLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onBoundRideResult(it)
        }

    /**
     * Set when a rating succeeds and cleared after every non-empty message update.
     */
    private var isSending = false

    private lateinit var messagesAdapter: TicketMessagesAdapter
    /**
     * Kept in a field so updateMessages can detach and reattach this same instance.
     */
    private var layoutManager: LinearLayoutManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = TicketActivityBinding.inflate(layoutInflater)
        chatBinding = binding.chatContent
        // When this fails, onCreate returns before any view setup, and no observer is added.
        if (!setContentViewSafely(binding.root)) return

        initViews()
        setViewsListeners()

        viewModel.sendingLiveData.observe(this, ::showProgressSending)
        viewModel.loadingDataLive.observe(this) { visible ->
            if (visible) {
                chatBinding.loader.setBlurEnabled(false)
                chatBinding.loader.show(this, null, false)
            } else {
                chatBinding.loader.hide(this)
            }
        }
        viewModel.titleLiveData.observe(this) { title ->
            supportActionBar?.setTitle(title ?: getString(R.string.NewTicket))
        }
        // Every message emission hides the loader before the list is rebuilt.
        viewModel.ticketMessagesLiveData.observe(this) { data ->
            hideLoading()
            updateMessages(data)
        }
        viewModel.ticketFooterLiveData.observe(this, ::onTicketFooterData)

        // Only failures are reported, and the generic error text is used when the ViewModel sends
        // no message.
        viewModel.messagesResultLiveData.observe(this) { (success, message) ->
            if (!success) {
                showMessage(message ?: getString(R.string.ProgramErrorMsg))
            }
        }
        // A successful rating clears the typed text and drops any bound trip.
        viewModel.ratingResultLiveData.observe(this) { (success, message) ->
            if (success) {
                isSending = true
                chatBinding.chatMessage.text.clear()
                viewModel.resetBoundTrip()
            } else {
                showMessage(message)
            }
        }
        viewModel.ratingDoneLiveData.observe(this) {
            // The 300 ms delayed long click on the bind button brings up the tooltip set in
            // initViews.
            chatBinding.bindRideBtn.postDelayed({ chatBinding.bindRideBtn.performLongClick() }, 300)
        }
        viewModel.refreshOnceLiveData.observe(this) {
            // Last step of the bind-ride flow (button click, then onRefreshOnce, then this
            // emission). The picker's result is delivered to onBoundRideResult.
            activityLauncher.launch(Intent(this, BindTripActivity::class.java))
        }
        viewModel.boundTripLiveData.observe(this) { (trip, removeAllowed) ->
            if (trip != null) {
                // A null removeAllowed counts as false.
                showBoundTrip(trip, removeAllowed == true)
            } else {
                hideBoundTrip()
            }
        }
        viewModel.boundTripFlagsLiveData.observe(this) { (useCall, useChat) ->
            setContactPanel(useCall, useChat)
        }
        viewModel.finishLiveData.observe(this) {
            finish()
        }

        // This activity is passed as the CallMethodsFragment listener, so the chosen contact comes
        // back through onMethodSelected.
        viewModel.removeTripActionLiveData.observe(this) { (rideId, fromChat) ->
            val fragment = CallMethodsFragment.newInstance(
                rideId,
                "feedback",
                this,
                fromChat,
            )
            showFragmentSafely(supportFragmentManager, fragment, "call_methods")
        }
        // The dialog is tagged with REST_EVENT_REQUEST_CODE; its button clicks are routed back
        // through onNeutralClick.
        viewModel.callPhoneToLiveData.observe(this) { phone ->
            showDialogWithText(
                listener = this,
                title = null,
                content = phone,
                showCancel = true,
                positiveButtonTitle = getString(R.string.Ok),
                negativeButtonTitle = null,
                neutralButtonTitle = null,
                requestCode = REST_EVENT_REQUEST_CODE,
            )
        }
        viewModel.callPhoneToUriLiveData.observe(this) { uri ->
            dialPhone(uri).onFailure {
                showSnack(getString(R.string.ProgramErrorMsg), -1)
            }
        }
        viewModel.selectBoundRideActionLiveData.observe(this) { tripId ->
            ChatActivity.launch(this, tripId)
        }
        viewModel.callPhoneToMessageLiveData.observe(this) { message ->
            chatBinding.contactDriverPanel.fabCall.isEnabled = true
            if (!message.isNullOrBlank()) showMessage(message)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the result callback from the registry when the activity is destroyed.
        activityLauncher.unregister()
    }

    override fun initViews() {
        super.initViews()
        // The navigation icon calls finish directly, unlike the home menu item, which goes through
        // onBackPressed.
        setSupportActionBar(binding.appbar.toolbar.apply {
            setNavigationContentDescription(R.string.back)
            setToolbarBackIcon(this@TicketActivity)
            setNavigationOnClickListener { finish() }
            setSupportActionBar(this)
        })
        // The footer stays hidden until the first footer state arrives, so onTicketFooterData can
        // slide it in.
        chatBinding.chatFooter.isVisible = false
        TooltipCompat.setTooltipText(chatBinding.bindRideBtn, getString(R.string.can_bind_ride))
        // stackFromEnd keeps the newest messages pinned to the bottom, as in a chat.
        layoutManager = LinearLayoutManager(this).apply { stackFromEnd = true }
        chatBinding.chatMessages.layoutManager = layoutManager
        // Starts empty; the callbacks send rating choices and message formatting to the ViewModel.
        messagesAdapter = TicketMessagesAdapter(
            this,
            emptyList(),
            object : TicketMessagesAdapter.TicketMessageCallbacks {
                override fun onRateSelected(rating: String) {
                    viewModel.rateTicket(rating)
                }

                override fun getMessageHtml(message: TicketMessage): String? {
                    return viewModel.formatMessageDate(message)
                }
            },
        )
        chatBinding.chatMessages.adapter = messagesAdapter
        // Replayed by updateMessages when the first batch of messages arrives.
        chatBinding.chatMessages.layoutAnimation = AnimationUtils.loadLayoutAnimation(
            applicationContext,
            R.anim.layout_animation_fall_down,
        )
        applyNavBarStyle()
    }

    override fun setViewsListeners() {
        super.setViewsListeners()
        chatBinding.bindRideBtn.setOnClickListener { viewModel.onRefreshOnce() }
        chatBinding.chatSend.setOnClickListener(SendClickListener())
    }

    /**
     * Hides the keyboard before leaving; the toolbar's home item is routed here too.
     */
    override fun onBackPressed() {
        hideKeyboard()
        super.onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Only neutral clicks from the phone dialog start the call.
     */
    override fun onNeutralClick(requestCode: Int) {
        super.onNeutralClick(requestCode)
        if (requestCode == REST_EVENT_REQUEST_CODE) {
            viewModel.callTo()
        }
    }

    /**
     * Lifts the snackbar above whichever bottom panels are visible. The offset is reset to 0, then
     * reduced by each visible panel's measured height. For example, a 120 px footer plus a 200 px
     * trip card gives a translationY of -320. When the helper returns null, the base
     * implementation is used.
     */
    override fun showSnackbar(text: String?, duration: Int): Snackbar? {
        val result = SnackbarHelper.makeSnackbar(binding.snackBorder, text, duration)
        return result?.apply {
            binding.snackBorder.translationY = 0f
            if (chatBinding.chatFooter.isVisible) {
                binding.snackBorder.translationY -= chatBinding.chatFooter.measuredHeight
            }
            if (chatBinding.boundTrip.isVisible) {
                binding.snackBorder.translationY -= chatBinding.boundTrip.measuredHeight
            }
            anchorView = binding.snackBorder
        } ?: super.showSnackbar(text, duration)
    }

    /**
     * Any error ends the loading state and shows the connection-error text.
     */
    override fun onError(error: Exception?) {
        super.onError(error)

        hideLoading()
        showMessage(getString(R.string.ConnectionErrorMsg))
    }

    /**
     * The navigation bar is dark only while the reply footer is hidden.
     */
    override fun isDarkNavBar(): Boolean {
        return !chatBinding.chatFooter.isVisible()
    }

    override fun onMethodSelected(contact: CallContactResponse, fromChat: Boolean) {
        viewModel.callContact(contact, fromChat)
    }

    /**
     * Listener callbacks this screen does not use.
     */
    override fun onTicketSelected() = Unit

    override fun onSkip() = Unit

    override fun handlePlace(searchText: String?) = false

    /**
     * On a closed ticket the footer stays only if posting is still allowed. The keyboard is hidden
     * through post so that this runs after the current layout pass. On an open ticket, a hidden
     * footer starts one measured height below its place and slides up over 250 ms. Its message is
     * bound only when the slide ends.
     */
    private fun onTicketFooterData(state: TicketFooterData) {
        if (state.isTicketClosed) {
            if (!state.canPostInClosedTicket) chatBinding.chatFooter.post { hideKeyboard() }
            chatBinding.bindRideBtn.isVisible = false
            chatBinding.chatFooter.isVisible = state.canPostInClosedTicket
            bindFooterMessage(state)
        } else {
            if (!chatBinding.chatFooter.isVisible) {
                chatBinding.chatFooter.translationY = chatBinding.chatFooter.measuredHeight.toFloat()
                chatBinding.chatFooter.isVisible = true
                chatBinding.chatFooter.animate()
                    .translationY(0f)
                    .setDuration(250)
                    .withEndAction { bindFooterMessage(state) }
                    .start()
            } else {
                chatBinding.chatFooter.isVisible = true
                bindFooterMessage(state)
            }
            // showBoundTrip and hideBoundTrip also set this button's visibility, so the last
            // emission to arrive decides.
            chatBinding.bindRideBtn.isVisible = state.allowBoundTrip
        }
    }

    /**
     * The message block shows when either part has text, and each part is shown on its own. For
     * example, a title with blank text shows the block and the title but hides the text view.
     */
    private fun bindFooterMessage(state: TicketFooterData) {
        val title = state.title
        val text = state.text
        val visible = !title.isNullOrBlank() || !text.isNullOrBlank()
        chatBinding.chatFooterMessage.isVisible = visible
        if (visible) {
            chatBinding.chatFooterMessageText.isVisible = !text.isNullOrBlank()
            chatBinding.chatFooterMessageText.text = state.text
            chatBinding.chatFooterMessageTitle.isVisible = !title.isNullOrBlank()
            chatBinding.chatFooterMessageTitle.text = state.title
        }
    }

    /**
     * The rating row is updated first in every case. An empty list leaves the adapter as it is and
     * only refreshes the empty-chat view.
     */
    private fun updateMessages(state: TicketMessagesData) {
        messagesAdapter.setRatingVisible(state.rateTicket, state.rateTicketText)
        if (state.messages.isEmpty()) {
            chatBinding.emptyChat.isVisible = messagesAdapter.itemCount <= 0
            return
        }

        // These before/after snapshots decide below whether to scroll.
        val itemCountBefore = messagesAdapter.itemCount
        val ratedBefore = messagesAdapter.hasRatedMessages()
        messagesAdapter.setMessages(state.messages)

        if (itemCountBefore == 0 && messagesAdapter.itemCount > 0) {
            // Reattach the layout manager so the layout animation plays for the first batch
            chatBinding.chatMessages.layoutManager = null
            chatBinding.chatMessages.layoutManager = layoutManager
            messagesAdapter.notifyDataSetChanged()
            chatBinding.chatMessages.scheduleLayoutAnimation()
        } else {
            messagesAdapter.notifyDataSetChanged()
        }
        isSending = false
        val itemCountAfter = messagesAdapter.itemCount
        val ratedAfter = messagesAdapter.hasRatedMessages()

        // Scrolls only when the item count or the rated state changed. For example, going from 5
        // to 6 items scrolls to position 5, and max keeps the target at 0 for an empty list.
        if (itemCountBefore != itemCountAfter || ratedBefore != ratedAfter) {
            val lastPosition = max(itemCountAfter - 1, 0)
            chatBinding.chatMessages.smoothScrollToPosition(lastPosition)
        }
        chatBinding.emptyChat.isVisible = messagesAdapter.itemCount <= 0
    }

    /**
     * While locked, the spinner shows and the inputs are disabled. The send button becomes
     * invisible but still keeps its layout space.
     */
    private fun showProgressSending(locked: Boolean) {
        chatBinding.chatSending.isInvisible = !locked
        chatBinding.bindRideBtn.isEnabled = !locked
        chatBinding.chatMessage.isEnabled = !locked
        chatBinding.chatSend.isEnabled = !locked
        chatBinding.chatSend.isInvisible = locked
    }

    /**
     * When neither option is allowed, the whole panel is hidden and no listeners are set.
     * Otherwise both listeners are replaced on every emission, each debounced for 1000 ms.
     */
    private fun setContactPanel(useCall: Boolean, useChat: Boolean) {
        if (!useCall && !useChat) return chatBinding.contactDriverPanel.root.setGone()
        chatBinding.contactDriverPanel.root.makeVisible()
        chatBinding.contactDriverPanel.fabCall.isVisible = useCall
        chatBinding.contactDriverPanel.fabCallTitle.isVisible = useCall
        chatBinding.contactDriverPanel.fabCall.setOnClickListener(object : DebouncedClickListener(1000) {
            override fun onThrottledClick(v: View?) {
                if (!isFinishing) {
                    viewModel.removeTrip()
                } else {
                    showMessage(getString(R.string.call_unavailable))
                }
            }
        })
        chatBinding.contactDriverPanel.fabChatToDriver.isVisible = useChat
        chatBinding.contactDriverPanel.fabChatTitle.isVisible = useChat
        chatBinding.contactDriverPanel.fabChatToDriver.setOnClickListener(object : DebouncedClickListener(1000) {
            override fun onThrottledClick(v: View?) {
                if (!isFinishing) {
                    viewModel.selectBoundRide()
                } else {
                    showMessage(getString(R.string.chat_unavailable))
                }
            }
        })
    }

    /**
     * The remove control and the bind button both follow removeAllowed; remove clears the binding
     * through resetBoundTrip.
     */
    private fun showBoundTrip(trip: BoundTripInfo, removeAllowed: Boolean) {
        chatBinding.boundTrip.makeVisible()
        chatBinding.boundTripContent.routeText.text = trip.route
        chatBinding.boundTripContent.statusText.text = trip.status
        chatBinding.boundTripContent.dateText.text = trip.date
        chatBinding.boundTripContent.remove.isVisible = removeAllowed
        chatBinding.bindRideBtn.isVisible = removeAllowed
        chatBinding.boundTripContent.remove.setOnClickListener {
            viewModel.resetBoundTrip()
        }
    }

    /**
     * Without a bound trip, the bind button is always offered again.
     */
    private fun hideBoundTrip() {
        chatBinding.boundTrip.setGone()
        chatBinding.bindRideBtn.makeVisible()
    }

    /**
     * Cancelled results are ignored; a result without the id extra passes -1 to loadBoundTrip.
     */
    private fun onBoundRideResult(result: ActivityResult) {
        if (result.resultCode != RESULT_OK) return
        val data = result.data
        if (data != null) {
            val boundRideId = data.getLongExtra("bound_ride_id_extra", -1)
            viewModel.loadBoundTrip(boundRideId)
        }
    }

    fun showMessage(text: String?) {
        super.showSnack(text, 0, null)
    }

    private fun ViewModelFactory(): ViewModelProvider.Factory {
        return ViewModelFactoryImpl()
    }

    /**
     * An inner class, so it can read the activity's intent and injected factory. Missing extras
     * become an empty Bundle. The unchecked cast assumes the injected factory yields the requested
     * ViewModel type.
     */
    private inner class ViewModelFactoryImpl : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val extras = intent?.extras ?: Bundle()
            return viewModelFactory.create(extras) as T
        }
    }

    /**
     * Debounced for 1000 ms; blank input shows a prompt instead of sending.
     */
    private inner class SendClickListener : DebouncedClickListener(1000) {
        override fun onThrottledClick(v: View?) {
            if (!chatBinding.chatMessage.text.isBlank()) {
                viewModel.sendMessage(chatBinding.chatMessage.text.toString())
            } else {
                showMessage(getString(R.string.enter_message))
            }
        }
    }
}

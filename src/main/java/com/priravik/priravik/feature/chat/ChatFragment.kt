/*
 * A chat screen that shows the messages of an activity-scoped ChatViewModel, sends typed text and
 * lets the user start a call. onViewCreated first builds the views and then observes the view
 * model's LiveData: message lists feed the adapter and auto-scroll, send results lock or clear the
 * input, and rideIdLive opens the CallMethodsFragment dialog. A chosen call method is dialed at
 * once, or, when it needs confirmation, it is stored in memoryCache under "CALL_CONTACT" and
 * dialed once the dialog reports request code 4 to onNeutralClick. A photo bitmap is
 * center-cropped to a square and shown as a circular toolbar logo.
 */
package com.priravik.priravik.feature.chat

import android.graphics.Bitmap
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.callmethods.CallMethodsFragment
import com.priravik.base.R
import app.common.Result
import app.chat.ChatMessageList
import com.priravik.priravik.struct.status.CallContactResponse
import com.priravik.priravik.struct.status.CallMethodResponse
import app.common.dialPhone
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.ChatFragmentBinding
import javax.inject.Inject
import app.tariffs.widget.DebouncedClickListener
import timber.log.Timber
import app.chat.adapter.ChatItemSpacing
import app.chat.adapter.ChatMessageAdapter
import storage.KeyValueStore
import app.ui2.AppUtils
import app.ui2.dpToPx

@AndroidEntryPoint
class ChatFragment : BaseChatFragment(), CallMethodsFragment.Listener {

    /**
     * Carries the chosen contact from callContact to onNeutralClick, because the dialog hands back
     * only a request code.
     */
    @Inject lateinit var memoryCache: KeyValueStore

    /**
     * Scoped to the hosting activity, so this fragment shares one instance with other fragments of
     * that activity.
     */
    private val viewModel: ChatViewModel by activityViewModels()
    /**
     * Assigned in onCreateView; any use before that throws UninitializedPropertyAccessException.
     */
    private lateinit var viewBinding: ChatFragmentBinding
    private val adapter = ChatMessageAdapter()

    override fun onTicketSelected() {
        /* no impl */
    }

    override fun onSkip() {
        /* no impl */
    }

    /**
     * Builds a copy of the contact whose method list holds only the chosen item, so
     * onNeutralClick's firstOrNull picks exactly this method.
     */
    private fun callContact(contact: CallContactResponse, item: CallMethodResponse) {
        val data = CallContactResponse(
            contact.rideId,
            contact.name,
            listOf(item)
        )
        // Stored before the dialog opens so the entry is already there when the button callback
        // fires.
        memoryCache.put("CALL_CONTACT", data)
        // request code 4 comes back in onNeutralClick
        showDialogWithText(
            this,
            null,
            item.message,
            true,
            getString(R.string.Ok),
            null,
            null,
            4
        )
    }

    override fun onNeutralClick(requestCode: Int) {
        // Only request code 4 is handled; other codes are ignored.
        when (requestCode) {
            4 -> {
                val data =
                    memoryCache.get("CALL_CONTACT") as? CallContactResponse
                if (data != null) {
                    // Removed before dialing, so a repeated callback with code 4 finds null and
                    // does nothing.
                    memoryCache.remove("CALL_CONTACT")
                    val callTo: CallMethodResponse = data.methods?.firstOrNull() ?: return

                    // The call is recorded in the view model before dialing; a null contactId or
                    // type becomes an empty string.
                    viewModel.callTo(data.contactId?.toString().orEmpty(), callTo.type.orEmpty())

                    val callRes = requireContext().dialPhone(callTo.phone)
                    // Only a failed dial result is shown, as the generic program error snackbar.
                    if (callRes.exceptionOrNull() != null) {
                        showSnackMessage(
                            msg = getString(R.string.ProgramErrorMsg),
                            actionResId = -1
                        )
                    }
                }
            }
        }
    }

    override fun handlePlace(text: String?): Boolean {
        showSnackMessage(text, -1)
        return false
    }

    /**
     * Only the first method of the contact is used; with no methods nothing happens.
     */
    override fun onMethodSelected(contact: CallContactResponse, isDefault: Boolean) {
        val method = contact.methods?.firstOrNull() ?: return

        // Methods that need confirmation go through the dialog path; the others take the same
        // record-then-dial steps as onNeutralClick.
        if (method.confirmationRequired) {
            callContact(contact, method)
        } else {
            viewModel.callTo(contact.contactId?.toString().orEmpty(), method.type.orEmpty())

            val callRes = requireContext().dialPhone(method.phone)
            if (callRes.exceptionOrNull() != null) {
                showSnackMessage(
                    msg = getString(R.string.ProgramErrorMsg),
                    actionResId = -1
                )
            }
        }
    }

    override fun initViews() {
        with(viewBinding.toolbar) {
            inflateMenu(R.menu.menu_chat)
            navigationIcon = AppUtils.getTintedDrawable(
                requireContext(),
                R.drawable.back_button,
                R.color.IconPrimary
            )
            menu?.findItem(R.id.call_driver)?.icon = AppUtils.getTintedDrawable(
                requireContext(),
                R.drawable.ic_phone,
                R.color.IconPrimary
            )
            setNavigationOnClickListener {
                requireActivity().onBackPressed()
            }
            // The Boolean that requestRideId returns becomes the handled flag. The ride id arrives
            // later through rideIdLive, which opens the call methods dialog.
            setOnMenuItemClickListener {
                viewModel.requestRideId()
            }
        }

        with(viewBinding.messageList) {

            adapter = this@ChatFragment.adapter
            // Both values are converted from dp to pixels and passed to ChatItemSpacing in this
            // order.
            val configSpacing = requireContext().dpToPx(4)
            val minSpacing = requireContext().dpToPx(16)
            addItemDecoration(ChatItemSpacing(configSpacing, minSpacing))
        }

        viewBinding.enterMessage.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    // no impl
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // no impl
                }

                // Empty or whitespace-only text disables the send button and dims it to half
                // opacity.
                override fun afterTextChanged(s: Editable?) {
                    val disabled = s.isNullOrBlank()
                    viewBinding.buttonSend.isEnabled = !disabled
                    viewBinding.buttonSend.alpha = if (disabled) 0.5f else 1f
                }
            })

        // Clicks are debounced with 1000 ms. The text is checked again so that blank text is never
        // sent, even while the button is enabled.
        viewBinding.buttonSend.setOnClickListener(object : DebouncedClickListener(1000) {
            override fun onThrottledClick(v: View?) {
                val text = viewBinding.enterMessage.text
                if (!text.isNullOrBlank()) {
                    viewModel.sendMessage(viewBinding.enterMessage.text.toString())
                }
            }
        })
    }

    /**
     * Loading locks the input. Success clears the field, and the TextWatcher then disables the
     * button again. Failure keeps the text for a retry and shows the throwable's message, or the
     * connection error string when it has none.
     */
    private fun onMessageSendStatus(result: Result<*>) {
        val isLoading = result is Result.Loading
        viewBinding.sendMessageLayout.isEnabled = !isLoading
        viewBinding.buttonSend.isEnabled = !isLoading

        when (result) {

            is Result.Success -> {
                viewBinding.enterMessage.text?.clear()
            }

            is Result.Failure -> {
                val errorMessage = result.throwable?.message
                    ?: requireContext().getString(R.string.ConnectionErrorMsg)
                showSnackMessage(errorMessage, -1)
            }

            else -> {
                // no op
            }
        }
    }

    private fun onMessages(messages: ChatMessageList) {
        // Read before setMessages, so it holds the previous count.
        val itemCount = adapter.itemCount
        // The empty placeholder shows only when the new list is empty and the adapter was empty
        // too.
        viewBinding.emptyChat.visibility =
            if (messages.isEmpty() && itemCount == 0) View.VISIBLE
            else View.GONE
        adapter.setMessages(messages)
        // Scrolls only when the size changed, for example from 5 to 6 messages.
        if (messages.size != itemCount) {
            scrollToLastMessage()
        }
    }

    private fun scrollToLastMessage() {
        val llm = viewBinding.messageList.layoutManager as? LinearLayoutManager ?: return
        // With an empty adapter, coerceAtLeast(0) turns -1 into position 0.
        val lastPosition = (adapter.itemCount - 1).coerceAtLeast(0)
        if (llm.findLastVisibleItemPosition() != lastPosition) {
            viewBinding.messageList
                .post {
                    viewBinding.messageList.smoothScrollToPosition(lastPosition)
                }
        }
    }

    private fun showDriverPhoto(bitmap: Bitmap) {
        Timber.d("showDriverPhoto")
        // Crops the largest centered square. A 300x400 bitmap gives side 300 at offsetX 0, offsetY
        // 50; a 400x300 bitmap gives side 300 at offsetX 50, offsetY 0.
        val cropWidth = when {
            bitmap.height > bitmap.width -> {
                bitmap.width
            }

            else -> {
                bitmap.height
            }
        }

        val cropHeight = cropWidth

        val offsetX = when {
            bitmap.height > bitmap.width -> {
                0
            }

            else -> {
                (bitmap.width - bitmap.height) / 2
            }
        }

        val offsetY = when {
            bitmap.height > bitmap.width -> {
                (bitmap.height - bitmap.width) / 2
            }

            else -> {
                0
            }
        }

        val padding = requireContext().dpToPx(46)

        // The square is scaled to 46dp on each side without filtering and then clipped to a
        // circle.
        val circleBitmap = RoundedBitmapDrawableFactory.create(
            resources,
            Bitmap.createScaledBitmap(
                Bitmap.createBitmap(
                    bitmap,
                    offsetX,
                    offsetY,
                    cropWidth,
                    cropHeight
                ),
                padding,
                padding,
                false
            )
        ).apply {
            isCircular = true
        }

        with(viewBinding) {
            toolbar.logo = circleBitmap
            // Moves the title 24dp further from the logo that was just set.
            toolbar.titleMarginStart = requireContext().dpToPx(24)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = ChatFragmentBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(viewModel) {

            // Must run before the observers, since they read toolbar menu items that initViews
            // inflates.
            initViews()

            messages.observe(viewLifecycleOwner) {
                it?.let { list -> this@ChatFragment.onMessages(list) }
            }

            sendResult.observe(viewLifecycleOwner) {
                this@ChatFragment.onMessageSendStatus(it)
            }

            allowCall.observe(viewLifecycleOwner) {
                // findItem relies on the menu that initViews inflated; the safe calls skip it if
                // the menu or item is missing.
                viewBinding.toolbar.menu?.findItem(R.id.call_driver)?.isVisible = it
            }

            title.observe(viewLifecycleOwner) {
                viewBinding.toolbar.title = if (it.isNullOrBlank()) {
                    getString(R.string.Chat)
                } else {
                    it
                }
            }

            photo.observe(viewLifecycleOwner) {
                this@ChatFragment.showDriverPhoto(it)
            }

            rideIdLive.observe(viewLifecycleOwner) {
                // Each emission adds a new dialog tagged "call_methods".
                // commitNowAllowingStateLoss applies it at once and does not throw once state is
                // saved.
                val dialog = CallMethodsFragment.newInstance(
                    it,
                    "chat",
                    this@ChatFragment
                )
                childFragmentManager.beginTransaction()
                    .add(dialog, "call_methods")
                    .commitNowAllowingStateLoss()
            }

            phone.observe(viewLifecycleOwner) {
                if (it.isNotBlank()) {
                    showSnackMessage(it, -1)
                }
            }

            reload.observe(viewLifecycleOwner) {

                // The flag is compared in lowercase, so "1", "yes" and "true" in any letter case
                // turn it on; null or any other value leaves it off.
                val config =
                    remoteConfigManager.getCachedString("addGreetingsForChatInput")?.lowercase()

                val greetingsEnabled = when (config) {
                    "1", "yes", "true" -> true
                    else -> false
                }

                if (greetingsEnabled) {

                    val chatInput = viewBinding.enterMessage.text

                    // The greeting is inserted only into an empty or blank field, so text the user
                    // typed is never overwritten; the cursor then moves to its end and the field
                    // takes focus.
                    if (chatInput.isNullOrBlank()) {
                        viewBinding.enterMessage.setText(
                            R.string.ChatGreetings
                        )

                        viewBinding.enterMessage.setSelection(
                            viewBinding.enterMessage.text?.length ?: 0
                        )

                        viewBinding.enterMessage.requestFocus()
                    }
                }

            }
        }
    }
}

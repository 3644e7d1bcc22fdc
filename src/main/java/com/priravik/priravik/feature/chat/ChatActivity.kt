/*
 * Shows the chat for one ride, whose id travels in the launching intent. launch() puts the id into
 * the intent as an extra. The injected factory builds the view model from that same intent. The
 * activity itself only reacts to the view model's loading and missing-ride signals.
 * viewModelFactory must be injected before onCreate first reads viewModel, because the lazy
 * delegate calls it at that moment.
 */
package com.priravik.priravik.feature.chat

import android.content.Context
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.ChatActivityBinding
import com.google.android.material.snackbar.Snackbar
import com.priravik.base.R
import app.common.createIntentWithExtras
import javax.inject.Inject
import app.ui.misc.ToastUtils
import app.ui2.SnackbarHelper

/**
 * Экран чата
 */
class ChatActivity : BaseChatActivity() {

    companion object {

        const val EXTRA_RIDE_ID = "ride_id"

        fun launch(activity: Context, rideId: Long) {
            activity.startActivity(createIntentWithExtras(activity, ChatActivity::class.java, EXTRA_RIDE_ID to rideId))
        }
    }

    @Inject
    lateinit var viewModelFactory: ChatViewModelFactory

    private val viewModel: ChatViewModel by viewModels {
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // The whole launching intent is passed to the factory, so the view model is built
                // from whatever extras started this screen. The result is cast unchecked to the
                // requested class.
                return viewModelFactory.createViewModel(intent) as T
            }
        }
    }

    private lateinit var viewBinding: ChatActivityBinding

    override fun isDarkNavBar(): Boolean = false

    override fun showSnackbar(message: String?, duration: Int): Snackbar? {
        // The snackbar is anchored to the divider view. If the helper returns null, the base
        // implementation is used instead.
        return SnackbarHelper.makeSnackbar(findViewById(R.id.divider), message, duration) ?: super.showSnackbar(message, duration)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewBinding = ChatActivityBinding.inflate(layoutInflater)
        // If the base class rejects the content view, setup stops here and no observers are
        // registered.
        if (!setContentViewSafely(viewBinding.root)) return
        setProgressBar(viewBinding.loader)

        // The loader is shown at once, before the view model reports its first loading state.
        showLoading(null)
        viewModel.loading.observe(this) { isLoading ->
            if (isLoading) {
                showLoading(null)
            } else {
                hideLoading()
            }
        }

        viewModel.noRide.observe(this) { isError ->
            if (isError) {
                ToastUtils.show(this, R.string.ProgramErrorMsg, false)
            }
            // Any emitted value closes the screen. The error toast appears only when the value is
            // true.
            finish()
        }
    }
}

/*
 * Shows a blank loading screen that cannot be dismissed, passes its launch Intent to each
 * registered IntentHandler and then closes itself. On start it launches one coroutine on the main
 * dispatcher. That coroutine waits the optional delay, runs the handlers in list order under a
 * timeout, and finishes the activity on completion, timeout or error. createIntent writes the
 * timeout and delay extras that this coroutine reads back, with matching defaults.
 */
package com.priravik.priravik.feature.loader

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import com.priravik.priravik.extensions.runOnLifecycleEvent
import app.ui.binding.ActivityLoaderBinding
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

class LoaderActivity : LoaderActivityBase() {

    /**
     * Lazy, so the view model is looked up only when startHandling first iterates the list, after
     * the activity exists.
     */
    private val handlers: List<IntentHandler> by lazy {
        listOf(
            viewModels<LoaderNotificationActionViewModel>().value,
        )
    }

    private lateinit var binding: ActivityLoaderBinding

    override fun isRegistrationEnabled(): Boolean = false

    /**
     * Back is ignored so the user cannot leave before the handlers finish.
     */
    override fun onBackPressed() = Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoaderBinding.inflate(layoutInflater)

        val contentView = binding.root

        // If the content view could not be set, the rest of setup is skipped.
        if (!setContentViewSafely(contentView)) return

        setReady(false)

        overridePendingTransition(0, 0)

        runOnLifecycleEvent(Lifecycle.Event.ON_START, true) {
            startHandling()
        }
    }

    private fun startHandling() {
        val exceptionHandler = object : AbstractCoroutineContextElement(
            CoroutineExceptionHandler
        ), CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                exception.printStackTrace()
                finish()
            }
        }
        launch(Dispatchers.Main + exceptionHandler) {
            // The timeout also covers the delay. With the defaults of 5000 and 0 the handlers get
            // the full 5000 ms, but a delay of 5000 leaves them none.
            withTimeout(intent.getLongExtra("extraLoaderTimeoutMillis", 5000L)) {
                delay(intent.getLongExtra("extraLoaderDelayMillis", 0L))
                handlers.forEach {
                    // A failure in one handler is swallowed so the next handler still runs.
                    runCatching {
                        it.handleIntent(this@LoaderActivity, intent)
                    }
                }
            }
        }.invokeOnCompletion {
            it?.printStackTrace()
            finish()
        }
    }

    companion object {

        fun createIntent(context: Context?, timeoutMillis: Long = 5000L, delayMillis: Long = 0L): Intent? {
            return context?.let {
                Intent(context, LoaderActivity::class.java)
                    .putExtra("extraLoaderTimeoutMillis", timeoutMillis)
                    .putExtra("extraLoaderDelayMillis", delayMillis)
                    .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            }
        }

    }

}

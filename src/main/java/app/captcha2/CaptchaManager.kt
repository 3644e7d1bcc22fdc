/*
 * Wraps another CaptchaSolver, forwarding token requests and cancellation to it unchanged. It also
 * asks an optional provider for a challenge token on the main dispatcher. The provider is held
 * weakly, so requestChallenge returns null until setProvider is called, or once the provider has
 * been collected.
 */
package app.captcha2

import android.app.Activity
import app.captcha.CaptchaSolver
import java.lang.ref.WeakReference
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CaptchaManager(private val challenge: CaptchaSolver): CaptchaSolver {
    private var providerRef: WeakReference<CaptchaProvider>? = null

    override suspend fun requestToken(activity: Activity): String? {
        return challenge.requestToken(activity)
    }

    override fun cancel() {
        challenge.cancel()
    }

    suspend fun requestChallenge(): String? {
        return withContext(Dispatchers.Main) {
            try {
                val ref = providerRef ?: return@withContext null
                val provider = ref.get() ?: return@withContext null
                provider.requestToken()
            } catch (e: Exception) {
                // Cancellation is rethrown so that coroutine cancellation still propagates; any
                // other failure becomes null.
                if (e is CancellationException) {
                    throw e
                }
                null
            }
        }
    }

    fun setProvider(provider: CaptchaProvider?) {
        providerRef = provider?.let { WeakReference(it) }
    }
}

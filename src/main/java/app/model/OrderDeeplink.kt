/*
 * Holds a deeplink as an optional Uri and Intent, with a mutable state that finish() sets and
 * isFinished reads.
 */
package app.model

import android.content.Intent
import android.net.Uri

data class OrderDeeplink(
    val uri: Uri? = null,
    val intent: Intent? = null,
    private var state: DeeplinkState? = null
) {
    sealed class DeeplinkState {
        object DeeplinkPendingState : DeeplinkState()
        object DeeplinkFinishedState : DeeplinkState()
    }

    /**
     * Mutates this instance and returns it for chaining; since state is a constructor property,
     * this also changes equals and hashCode.
     */
    fun finish(): OrderDeeplink {
        this.state = DeeplinkState.DeeplinkFinishedState
        return this
    }

    val isFinished get() = state == DeeplinkState.DeeplinkFinishedState
}

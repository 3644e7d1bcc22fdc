package app.savedstate

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.savedstate.Recreator
import androidx.savedstate.SavedStateRegistry

/**
 * Connects the [SavedStateRegistry] of a [SavedStateOwner] to the owner's lifecycle.
 */
class SavedStateRestarter private constructor(
    private val owner: SavedStateOwner
) {
    /**
     * The [SavedStateRegistry] managed by this [SavedStateRestarter].
     */
    val savedStateController = SavedStateRegistry()
    private var restored = false

    companion object {
        @JvmStatic
        fun create(owner: SavedStateOwner): SavedStateRestarter {
            return SavedStateRestarter(owner)
        }
    }

    /**
     * Attaches the registry to the owner's lifecycle; only allowed while the owner is
     * still in the [Lifecycle.State.INITIALIZED] state.
     */
    fun performAttach() {
        val lifecycle = owner.lifecycle
        check(lifecycle.currentState == Lifecycle.State.INITIALIZED) {
            "Restarter must be created only during owner's initialization stage"
        }
        // Registers a Recreator for the owner on the lifecycle before the registry itself attaches
        // to it.
        lifecycle.a(Recreator(owner))
        savedStateController.performAttach(lifecycle)
        // Marks attachment as done so that performRestore does not attach a second time.
        restored = true
    }

    /**
     * Restores the registry from [savedState]; not allowed once the owner has started.
     */
    fun performRestore(savedState: Bundle?) {
        // Restoring without an earlier attach attaches first, so the INITIALIZED check in
        // performAttach also guards this path.
        if (!restored) {
            performAttach()
        }
        val lifecycle = owner.lifecycle
        // Restore is rejected at STARTED or later, while CREATED is still allowed.
        check(!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            "performRestore cannot be called when owner is ${lifecycle.currentState}"
        }
        savedStateController.performRestore(savedState)
    }

    /**
     * Saves the registry's state into [outBundle].
     */
    fun saveState(outBundle: Bundle) {
        // Writes into the caller's bundle instead of returning a new one.
        savedStateController.performSave(outBundle)
    }
}

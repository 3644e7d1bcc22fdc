/*
 * Models a load as idle, failed with its cause, or in progress.
 */
package state

sealed class LoadState {
    object Idle : LoadState()
    class Error(val error: Throwable) : LoadState()
    class Progress(private val progress: Int) : LoadState()
}

package app.common

/**
 * The outcome of a load: its value, the error it failed with, or still running.
 */
sealed class Result<out T> {

    data class Success<out T>(val data: T) : Result<T>() {
        /** The loaded value (same as [data]). */
        val value: T
            get() = data
    }

    data class Failure<out T>(val throwable: Throwable?) : Result<T>() {
        /** The error (same as [throwable]). */
        val exception: Throwable?
            get() = throwable
    }

    object Loading : Result<Nothing>()
}

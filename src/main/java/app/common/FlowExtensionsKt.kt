package app.common

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

// Drops items that arrive within timeoutMillis of the last emitted one
fun <T> Flow<T>.ignoreNextItemTimeout(timeoutMillis: Long): Flow<T> = flow {
    // Starting at 0 lets the first item through.
    var lastEmitTime = 0L
    collect { value ->
        val currentTime = System.currentTimeMillis()
        // Example: with timeout 500, items at 1000, 1300 and 1600 ms emit at 1000 and 1600 only.
        if (currentTime - lastEmitTime >= timeoutMillis) {
            lastEmitTime = currentTime
            emit(value)
        }
    }
}

// Emits (previous, current) pairs; the first item only becomes the previous one
fun <T> Flow<T>.withPrevious(): Flow<Pair<T, T>> = flow {
    var previous: T? = null
    var hasPrevious = false
    collect { current ->
        if (hasPrevious) {
            emit(Pair(previous as T, current))
        }
        previous = current
        hasPrevious = true
    }
}

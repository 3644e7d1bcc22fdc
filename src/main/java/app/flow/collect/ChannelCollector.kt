package app.flow.collect

import ti.w_2
import ui.f_2

/**
 * Each emitted value is handed to the channel unchanged, with no buffering here.
 */
class ChannelCollector<T>(private val channel: w_2<in T>) : f_2<T> {
    override suspend fun emit(value: T) {
        channel.t(value)
    }
}

/*
 * Forwards each emitted flow value into a channel, suspending the emitter while the channel cannot
 * accept it.
 */
package app.flow.collect

import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.FlowCollector

class ChannelCollector<T>(private val channel: SendChannel<in T>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        channel.send(value)
    }
}

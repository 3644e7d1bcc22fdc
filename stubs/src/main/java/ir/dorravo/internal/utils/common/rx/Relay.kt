// Stand-in for part of the ir.dorravo attribution SDK (not served by the registry): the SDK classes that
// the in-tree copy of the SDK (src/main/java/ir/dorravo) builds on. 
package ir.dorravo.internal.utils.common.rx

import ir.dorravo.internal.utils.common.Time
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/** A small push stream: values accepted are passed to the subscribers, through operators. */
open class Relay<T> {
    private val subscribers = java.util.concurrent.CopyOnWriteArrayList<Pair<(T) -> Unit, (Throwable) -> Unit>>()

    open fun accept(value: T) {
        for ((next, error) in subscribers) {
            try {
                next(value)
            } catch (t: Throwable) {
                error(t)
            }
        }
    }

    open fun subscribe(onError: (Throwable) -> Unit = {}, onNext: (T) -> Unit) {
        subscribers.add(onNext to onError)
    }

    fun filter(predicate: (T) -> Boolean): Relay<T> {
        val out = Relay<T>()
        subscribe { if (predicate(it)) out.accept(it) }
        return out
    }

    fun <R> map(transform: (T) -> R): Relay<R> {
        val out = Relay<R>()
        subscribe { out.accept(transform(it)) }
        return out
    }

    /** Passes a value on only after [time] without newer ones. */
    fun debounce(time: Time): Relay<T> {
        val out = Relay<T>()
        var pending: ScheduledFuture<*>? = null
        subscribe { value ->
            synchronized(out) {
                pending?.cancel(false)
                pending = scheduler.schedule({ out.accept(value) }, time.toMillis(), TimeUnit.MILLISECONDS)
            }
        }
        return out
    }

    /** Passes on every [count]-th value. */
    fun emitEvery(count: Int): Relay<T> {
        val out = Relay<T>()
        var seen = 0
        subscribe { value ->
            seen++
            if (count > 0 && seen % count == 0) out.accept(value)
        }
        return out
    }

    private companion object {
        val scheduler = Executors.newSingleThreadScheduledExecutor { r -> Thread(r, "metrix-relay").apply { isDaemon = true } }
    }
}

/** Keeps the last value and gives it to each new subscriber. */
class BehaviorRelay<T> : Relay<T>() {
    @Volatile
    private var last: Any? = NONE

    override fun accept(value: T) {
        last = value
        super.accept(value)
    }

    @Suppress("UNCHECKED_CAST")
    override fun subscribe(onError: (Throwable) -> Unit, onNext: (T) -> Unit) {
        super.subscribe(onError, onNext)
        val value = last
        if (value !== NONE) {
            try {
                onNext(value as T)
            } catch (t: Throwable) {
                onError(t)
            }
        }
    }

    private object NONE
}

class PublishRelay<T> : Relay<T>()

fun <T> Relay<T>.justDo(block: (T) -> Unit) = subscribe(onError = {}, onNext = block)

@JvmName("justDoOn")
fun <T> justDo(relay: Relay<T>, block: (T) -> Unit) = relay.justDo(block)

package com.priravik.priravik.feature.trip

/** Consumer that does nothing. */
internal object NoOpConsumer : Function1<Any?, Unit> {
    /**
     * Ignores every value, including null, and returns without side effects.
     */
    override fun invoke(value: Any?) = Unit
}

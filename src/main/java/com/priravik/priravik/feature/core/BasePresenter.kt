package com.priravik.priravik.feature.core

/**
 * Presenter with the view as receiver: withView { } runs the block on the main thread against the
 * attached view, and is cancelled quietly when the view is gone.
 */
abstract class BasePresenter<V : ServiceHost> : Presenter<V>() {

    suspend fun withView(block: suspend V.() -> Unit) {
        withView(scope) { view -> view.block() }
    }
}

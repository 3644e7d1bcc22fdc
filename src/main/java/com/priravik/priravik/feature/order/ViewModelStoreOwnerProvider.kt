/*
 * Forwards each call to the wrapped producer, so the owner is asked for again every time and not
 * cached here.
 */
package com.priravik.priravik.feature.order

import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreOwnerProvider(
    private val producer: Function0<ViewModelStoreOwner>
) : Function0<ViewModelStoreOwner> {

    override fun invoke(): ViewModelStoreOwner {
        return producer.invoke()
    }
}

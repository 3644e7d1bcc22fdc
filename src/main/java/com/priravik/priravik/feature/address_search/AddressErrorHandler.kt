/*
 * Forwards each throwable it receives to the activity's handleError, as a plain function object.
 */
package com.priravik.priravik.feature.address_search

class AddressErrorHandler(private val receiver: AddressSearchActivity) : Function1<Throwable, Unit> {
    override fun invoke(p1: Throwable) {
        receiver.handleError(p1)
    }

}

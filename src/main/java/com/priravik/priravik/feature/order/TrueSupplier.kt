/*
 * Stateless Function0 that returns true on every call.
 */
package com.priravik.priravik.feature.order

object TrueSupplier: Function0<Boolean> {
    override fun invoke(): Boolean = true
}

/*
 * Builds a ConfirmDriverViewModel for an order id, which may be null.
 */
package com.priravik.priravik.feature.confirm_driver

interface ConfirmDriverViewModelFactory {
    fun create(orderId: Long?): ConfirmDriverViewModel
}

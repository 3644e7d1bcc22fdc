/*
 * Stateless singleton predicate that returns true on every call, with no conditions.
 */
package com.priravik.priravik.feature.order_service

object AlwaysTrueSupplier : () -> Boolean {
  override fun invoke() : Boolean = true
}

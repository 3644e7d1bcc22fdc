/*
 * Drops every pending callback and message queued on the fragment's handler.
 */
package com.priravik.priravik.feature.map

internal class ClearHandlerAction(
	private val fragment: OrderMapFragment
) : () -> Unit {
	override fun invoke() {
		fragment.handler?.removeCallbacksAndMessages(null)
	}
}

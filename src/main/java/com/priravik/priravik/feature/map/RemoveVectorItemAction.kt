/*
 * Removes the marker currently held by the animator from the given local vector data source.
 */
package com.priravik.priravik.feature.map

import app.ui.misc.MarkerAnimator
import com.rallevia.datasources.LocalVectorDataSource

internal class RemoveVectorItemAction(
	private val source: LocalVectorDataSource,
	private val animator: MarkerAnimator
) : () -> Unit {
	override fun invoke() {
		source.remove(animator.marker)
	}
}

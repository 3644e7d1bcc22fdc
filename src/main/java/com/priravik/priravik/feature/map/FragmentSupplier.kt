/*
 * Returns the same captured fragment on every call and creates nothing new.
 */
package com.priravik.priravik.feature.map

import androidx.fragment.app.Fragment

internal class FragmentSupplier(
	private val fragment: Fragment
) : () -> Fragment {
	override fun invoke(): Fragment = fragment
}

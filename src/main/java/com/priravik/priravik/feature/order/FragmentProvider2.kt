/*
 * Supplies a fixed fragment as a no-argument function, returning the same instance on each call.
 */
package com.priravik.priravik.feature.order

import androidx.fragment.app.Fragment

internal class FragmentProvider2(
    private val fragment: Fragment
) : Function0<Fragment> {

    override fun invoke(): Fragment {
        return fragment
    }
}

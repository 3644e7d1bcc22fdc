/*
 * Supplies the fragment it was built with, unchanged, each time it is invoked.
 */
package com.priravik.priravik.feature.map

import androidx.fragment.app.Fragment

class OrderMapFragmentParentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}

/*
 * Function that returns the same fragment it was built with on every call.
 */
package com.priravik.priravik.feature.order

import androidx.fragment.app.Fragment

class ViewFragmentProducer(private val fragment: Fragment): Function0<Fragment> {
    override fun invoke() = fragment
}

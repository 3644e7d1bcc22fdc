/*
 * Same as FragmentSupplier: each invocation returns the fragment passed to the constructor.
 */
package com.priravik.priravik.feature.order_service

import androidx.fragment.app.Fragment

/** Возвращает переданный фрагмент. */
class FragmentSupplierAlt(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment = fragment
}

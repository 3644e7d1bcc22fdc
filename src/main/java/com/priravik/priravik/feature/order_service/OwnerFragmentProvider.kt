/*
 * Wraps a fragment in a lambda that always returns that same fragment.
 */
package com.priravik.priravik.feature.order_service

import androidx.fragment.app.Fragment

typealias OwnerFragmentProvider = () -> Fragment

internal fun ownerFragmentProvider(fragment: Fragment): OwnerFragmentProvider = { fragment }

/*
 * Wraps a given fragment in a provider returning that same instance.
 */
package com.priravik.priravik.feature.order_service

import androidx.fragment.app.Fragment

typealias FragmentProvider2 = () -> Fragment

internal fun fragmentProvider2(fragment: Fragment): FragmentProvider2 = { fragment }

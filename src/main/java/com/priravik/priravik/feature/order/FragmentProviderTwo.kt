/*
 * Function object returning the fragment it was constructed with.
 */
package com.priravik.priravik.feature.order

import androidx.fragment.app.Fragment

class FragmentProviderTwo(private val fragment: Fragment) : () -> Fragment by { fragment }

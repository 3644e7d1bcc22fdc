/*
 * Supplier that returns the same fragment given at construction on every call.
 */
package com.priravik.priravik.feature.order_service

import androidx.fragment.app.Fragment

class FragmentProducer (private val fragment: Fragment) : () -> Fragment {
  override fun invoke() : Fragment = fragment
}

/*
 * Forwards each call to the wrapped provider, returning whatever owner it gives.
 */
package com.priravik.priravik.feature.order

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider2(private val provider: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner by provider

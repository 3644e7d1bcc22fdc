/*
 * Delegates every call to the given provider function and returns its owner.
 */
package com.priravik.priravik.feature.order

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProviderTwo(private val provider: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner by provider

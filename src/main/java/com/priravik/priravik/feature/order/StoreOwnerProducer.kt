/*
 * Wraps a lambda producing a ViewModelStoreOwner, delegating invoke to it.
 */
package com.priravik.priravik.feature.order

import androidx.lifecycle.ViewModelStoreOwner

class StoreOwnerProducer<out VM: ViewModelStoreOwner>(private val producer: () -> VM): Function0<VM> by producer

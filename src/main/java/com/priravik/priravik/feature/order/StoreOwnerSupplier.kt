/*
 * Same delegation wrapper: invoke simply calls the given owner-producing lambda.
 */
package com.priravik.priravik.feature.order

import androidx.lifecycle.ViewModelStoreOwner

class StoreOwnerSupplier<out VM: ViewModelStoreOwner>(private val producer: () -> VM): Function0<VM> by producer

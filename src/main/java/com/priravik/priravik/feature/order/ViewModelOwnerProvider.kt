/*
 * Wraps an owner-producing function, delegating invoke to it unchanged through Kotlin interface
 * delegation.
 */
package com.priravik.priravik.feature.order

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelOwnerProvider(owner: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner by owner

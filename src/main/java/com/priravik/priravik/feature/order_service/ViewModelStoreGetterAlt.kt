/*
 * Same as ViewModelStoreGetter: resolves the lazy owner through owner.value and returns that
 * owner's ViewModel store.
 */
package com.priravik.priravik.feature.order_service

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/** Возвращает хранилище ViewModel владельца. */
class ViewModelStoreGetterAlt(private val owner: Lazy<ViewModelStoreOwner>) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = owner.value.viewModelStore
}

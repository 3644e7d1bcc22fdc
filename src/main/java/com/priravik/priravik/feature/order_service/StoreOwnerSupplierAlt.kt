package com.priravik.priravik.feature.order_service

import androidx.lifecycle.ViewModelStoreOwner

/** Возвращает владельца хранилища ViewModel от переданного поставщика. */
class StoreOwnerSupplierAlt(private val supplier: Function0<ViewModelStoreOwner>) : Function0<ViewModelStoreOwner> {
    /**
     * This forwards every call to the supplier and keeps no owner of its own.
     */
    override fun invoke(): ViewModelStoreOwner = supplier.invoke()
}

/*
 * Returns the activity's view model store. It is read on each call rather than captured when this
 * object is built.
 */
package com.priravik.priravik.feature.address_search

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val activity: ComponentActivity) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}

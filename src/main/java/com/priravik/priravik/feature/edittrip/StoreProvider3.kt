/*
 * Returns the activity's ViewModelStore on each call, as a store producer for ViewModel lookup.
 */
package com.priravik.priravik.feature.edittrip

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class StoreProvider3(
    private val activity: ComponentActivity
) : Function0<ViewModelStore> {

    override fun invoke(): ViewModelStore = activity.viewModelStore
}

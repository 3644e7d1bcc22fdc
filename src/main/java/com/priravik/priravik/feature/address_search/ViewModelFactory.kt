/*
 * Builds the screen view model through the activity's factory from the intent extras, using an
 * empty Bundle when there are none. The result is cast to the requested type.
 */
package com.priravik.priravik.feature.address_search

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewModelFactory(private val activity: AddressSearchActivity) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return activity.viewModelFactory.createScreen(activity.intent?.extras ?: Bundle()) as T
    }
}

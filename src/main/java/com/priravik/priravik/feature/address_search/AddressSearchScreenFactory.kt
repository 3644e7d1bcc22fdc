/*
 * Contract that turns an argument Bundle into an AddressSearchViewModel.
 */
package com.priravik.priravik.feature.address_search

import android.os.Bundle

interface AddressSearchScreenFactory {
    fun createScreen(arguments: Bundle): AddressSearchViewModel
}

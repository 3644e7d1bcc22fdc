/*
 * Builds a CitiesViewModel from a fragment arguments Bundle.
 */
package com.priravik.priravik.feature.cities

import android.os.Bundle

interface CitiesArgsFactory {
    fun create(arguments: Bundle): CitiesViewModel
}

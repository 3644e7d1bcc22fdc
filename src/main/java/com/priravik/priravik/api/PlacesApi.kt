/*
 * Declares three suspending searches, by address text, by place text or by coordinates, each
 * taking a nullable key and returning a nullable PririViaResponse.
 */
package com.priravik.priravik.api

import android.location.Location
import app.pririvia.PririViaResponse

/**
 * Place and address search calls that return PririViaResponse.
 */
interface PlacesApi {

    suspend fun searchAddress(
            key: String?,
            query: String?,
            location: Location?
    ): PririViaResponse?

    suspend fun searchPlace(
            key: String?,
            query: String?,
            location: Location?
    ): PririViaResponse?

    suspend fun searchNearby(
            key: String?,
            latitude: Double,
            longitude: Double
    ): PririViaResponse?

}

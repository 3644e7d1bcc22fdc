/*
 * Tells apart three kinds of search input: none, a text query or a location. Each subtype keeps
 * its value private.
 */
package com.priravik.priravik.feature.address_search

import android.location.Location

interface SearchInput {
    object EmptyInput : SearchInput

    class QueryInput(private val query: String) : SearchInput

    class LocationInput(private val location: Location) : SearchInput
}

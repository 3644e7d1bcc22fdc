/*
 * Pairs a search input with a list of route point responses, and compares instances by value.
 */
package com.priravik.priravik.feature.address_search

import com.priravik.priravik.struct.RoutePointResponse

class LastAddresses(
    var type: SearchInput,
    var addresses: List<RoutePointResponse>,
) {
    /**
     * Equal only when the input and the address list are both equal; the list comparison is
     * element by element, in order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LastAddresses) return false

        if (type != other.type) return false
        if (addresses != other.addresses) return false

        return true
    }

    /**
     * Combines the two hashes as 31 times the input's hash plus the list's hash, matching equals.
     */
    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + addresses.hashCode()
        return result
    }

    override fun toString(): String {
        return "LastAddresses(type=$type, addresses=$addresses)"
    }


}

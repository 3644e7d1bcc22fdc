/*
 * Checks whether two location lists match by exact latitude and longitude at each index, ignoring
 * all other Location fields.
 */
package com.priravik.priravik.feature.joint_trip

import android.location.Location

object LocationListEqualityChecker {
    operator fun invoke(
        firstList: List<Location>,
        secondList: List<Location>
    ): Boolean {
        // Lists of different sizes return false at once; two empty lists return true.
        val similarSize = firstList.size == secondList.size
        return if (!similarSize) {
            false
        } else {
            // The fold visits every element even after a mismatch, and a missing element at an
            // index counts as a mismatch.
            firstList.foldIndexed(true) { index, acc, location ->
                secondList.getOrNull(index)?.let {
                    location.latitude == it.latitude &&
                            location.longitude == it.longitude &&
                            acc
                } ?: false
            }
        }
    }
}

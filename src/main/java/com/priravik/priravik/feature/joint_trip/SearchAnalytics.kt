/*
 * Analytics calls for the joint trip search results: the screen opening, rows shown, result clicks
 * and the create button.
 */
package com.priravik.priravik.feature.joint_trip

import android.os.Bundle
import com.priravik.priravik.struct.SearchResultJointTrip

interface SearchAnalytics {
    fun logResultsOpened(args: Bundle?, count: Int)
    fun logResultClicked(position: Int, count: Int, oid: Long)
    fun logResultsShown(offset: Int, items: List<SearchResultJointTrip>?)
    fun logCreateButtonClicked()
}

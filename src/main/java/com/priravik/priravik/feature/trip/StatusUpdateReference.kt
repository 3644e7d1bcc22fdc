/*
 * Wraps a TripActivity as a one-argument function that passes each Status to its
 * updateStatusAndDriverPhoto method.
 */
package com.priravik.priravik.feature.trip

import com.priravik.priravik.struct.status.Status

/** Function reference to [TripActivity.updateStatusAndDriverPhoto] */
internal class StatusUpdateReference(private val receiver: TripActivity) : Function1<Status, Unit> {
    override fun invoke(status: Status) {
        receiver.updateStatusAndDriverPhoto(status)
    }
}

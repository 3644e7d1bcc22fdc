/*
 * Lets the activity's services-button display be passed as a function value, forwarding each list
 * as given, empty included.
 */
package com.priravik.priravik.feature.trip

import com.priravik.priravik.struct.status.ServicesDialog

/** `showServicesButtons(Ljava/util/List;)V` — bound reference over [ServicesDialog] entries. */
private class ServicesButtonsFunctionRef(private val activity: TripActivity) :
    Function1<List<ServicesDialog>, Unit> {
    override fun invoke(p1: List<ServicesDialog>) {
        activity.showServicesButtons(p1)
    }
}

/*
 * Builds a TicketViewModel from the arguments Bundle passed to it.
 */
package com.priravik.priravik.feature.ticket

import android.os.Bundle

interface TicketFragmentFactory {
    fun create(args: Bundle): TicketViewModel
}

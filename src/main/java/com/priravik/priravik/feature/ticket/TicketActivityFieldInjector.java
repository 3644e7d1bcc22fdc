/*
 * A static setter that writes a TicketFragmentFactory into TicketActivity.viewModelFactory without
 * checks.
 */
package com.priravik.priravik.feature.ticket;

public final class TicketActivityFieldInjector {

    public static void injectViewModelFactory(TicketActivity injectionTarget, TicketFragmentFactory viewModelFactory) {
        injectionTarget.viewModelFactory = viewModelFactory;
    }
}

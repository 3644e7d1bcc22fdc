package com.priravik.priravik.feature.ticket;

public final class TicketActivityFieldInjector {

    /**
     * Stores a TicketFragmentFactory in the viewModelFactory field.
     */
    public static void injectTicketDependency(TicketActivity injectionTarget, TicketFragmentFactory ticketDependency) {
        injectionTarget.viewModelFactory = ticketDependency;
    }
}

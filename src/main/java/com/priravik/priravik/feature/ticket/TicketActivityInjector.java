/*
 * HiltTicketActivity casts its component to this type in order to inject itself.
 */
package com.priravik.priravik.feature.ticket;

public interface TicketActivityInjector {

    void injectTicketActivity(TicketActivity injectionTarget);
}

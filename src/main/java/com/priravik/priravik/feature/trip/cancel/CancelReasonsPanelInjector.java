package com.priravik.priravik.feature.trip.cancel;

/**
 * Implemented by the generated component so the panel's Hilt base (ActionPanel) can cast to it.
 */
public interface CancelReasonsPanelInjector {

    void injectCancelReasonsPanel(CancelReasonsPanel injectionTarget);
}

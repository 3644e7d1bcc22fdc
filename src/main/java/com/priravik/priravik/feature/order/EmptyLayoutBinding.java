package com.priravik.priravik.feature.order;

/**
 * Implemented by the generated component; called once from the fragment's Hilt base to inject
 * OrderPanelFragment.
 */
public interface EmptyLayoutBinding {
    void inject(OrderPanelFragment fragment);
}

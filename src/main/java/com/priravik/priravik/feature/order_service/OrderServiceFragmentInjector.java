package com.priravik.priravik.feature.order_service;

/**
 * Implemented by the generated component so OrderServiceBaseFragment can inject OrderServiceFragment.
 */
public interface OrderServiceFragmentInjector {

    void inject(OrderServiceFragment fragment);
}

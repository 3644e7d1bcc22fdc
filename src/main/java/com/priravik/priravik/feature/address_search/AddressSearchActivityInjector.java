package com.priravik.priravik.feature.address_search;

/**
 * The component for AddressSearchActivity is cast to this interface and called once to fill the
 * activity's injected fields.
 */
public interface AddressSearchActivityInjector {
  void injectAddressSearchActivity(AddressSearchActivity activity);
}

/*
 * Contract a component implements to inject the wallet-creation activity's fields.
 */
package com.priravik.priravik.feature.kaspro;

public interface WalletActivityInjector {
  void injectActivity(CreateKasproWalletActivity activity);
}

/*
 * Contract a component implements to inject the top-up method activity.
 */
package com.priravik.priravik.feature.kaspro;

public interface TopUpMethodActivityInjector {
  void injectActivity(KasproWalletTopUpMethodActivity activity);
}

/*
 * Gives the wallet top-up view model's fully qualified class name as a key.
 */
package com.priravik.priravik.feature.kaspro;

public final class WalletTopUpViewModelKey {
  public static String getKey() {
    return "com.priravik.priravik.feature.kaspro.KasproWalletTopUpViewModel";
  }
}

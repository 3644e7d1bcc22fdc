/*
 * Returns the wallet top-up key after Dagger's null check, which a literal always passes.
 */
package com.priravik.priravik.feature.kaspro;

import dagger.internal.Preconditions;


public final class WalletTopUpViewModelKeyProvider {
  public static String getKey() {
    return Preconditions.checkNotNullFromProvides(WalletTopUpViewModelKey.getKey());
  }
}

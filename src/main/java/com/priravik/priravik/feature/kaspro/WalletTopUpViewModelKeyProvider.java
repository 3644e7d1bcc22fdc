package com.priravik.priravik.feature.kaspro;

import dagger.internal.Preconditions;

import di.ViewModelKeyProvider;

/**
 * Exposes the wallet top-up key and rejects a null value at provision.
 */
public final class WalletTopUpViewModelKeyProvider implements ViewModelKeyProvider {
  public static String getKey() {
    return Preconditions.checkNotNullFromProvides(WalletTopUpViewModelKey.getKey());
  }
}

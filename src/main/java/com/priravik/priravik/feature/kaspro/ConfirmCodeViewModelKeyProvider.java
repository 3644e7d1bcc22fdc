package com.priravik.priravik.feature.kaspro;

import dagger.internal.Preconditions;

import di.ViewModelKeyProvider;

/**
 * Provides the confirm-code key and fails if it is ever null.
 */
public final class ConfirmCodeViewModelKeyProvider implements ViewModelKeyProvider {
  public static String getKey() {
    return Preconditions.checkNotNullFromProvides(ConfirmCodeViewModelKey.getKey());
  }
}

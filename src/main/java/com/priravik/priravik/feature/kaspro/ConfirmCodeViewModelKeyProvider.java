/*
 * Returns the confirm-code view model key after Dagger's null check, which a string literal always
 * passes.
 */
package com.priravik.priravik.feature.kaspro;

import dagger.internal.Preconditions;


public final class ConfirmCodeViewModelKeyProvider {
  public static String getKey() {
    return Preconditions.checkNotNullFromProvides(ConfirmCodeViewModelKey.getKey());
  }
}

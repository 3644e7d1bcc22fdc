/*
 * Returns the CPF view model key, failing if it were ever null.
 */
package com.priravik.priravik.feature.cpf;

import dagger.internal.Preconditions;


public final class CPFViewModelKeyModule {
  public static String encodedValue() {
    return Preconditions.checkNotNullFromProvides(CPFViewModelKey.value());
  }
}

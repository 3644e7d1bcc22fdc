package com.priravik.priravik.feature.cpf;

import ge.ViewModelKeyEncoder;

import of.ViewModelKeyProvider;

public final class CPFViewModelKeyModule implements ViewModelKeyProvider {
  /**
   * Returns the key from CPFViewModelKey in encoded form, so both always stay in step.
   */
  public static String encodedValue() {
    return ViewModelKeyEncoder.encode(CPFViewModelKey.value());
  }
}

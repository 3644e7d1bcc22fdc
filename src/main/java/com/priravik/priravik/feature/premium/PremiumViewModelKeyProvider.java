package com.priravik.priravik.feature.premium;

import of.a_2;

import ge.b_2;

public final class PremiumViewModelKeyProvider implements a_2 {
  public static String viewModelKey() {
    // The key is derived from the view model name, so renaming that class changes the key.
    return b_2.c(PremiumViewModelNames.viewModelName());
  }
}

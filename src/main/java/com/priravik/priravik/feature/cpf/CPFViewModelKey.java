package com.priravik.priravik.feature.cpf;

public final class CPFViewModelKey {
  // Class name under which the view model is bound.
  public static String value() {
    return "com.priravik.priravik.feature.cpf.CPFViewModel";
  }
}

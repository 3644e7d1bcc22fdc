package com.priravik.priravik.feature.cpf;

import app.analytics3.CpfAnalytics;

/**
 * Setter for one injected field; the parameter name does not match the field it fills.
 */
public final class CPFActivityFieldInjector {
  /**
   * Assigns the given object to the activity's analytics field without checking for null.
   */
  public static void setCpfViewModelFactory(CPFActivity instance,
      CpfAnalytics cpfViewModelFactory) {
    instance.analytics = cpfViewModelFactory;
  }
}

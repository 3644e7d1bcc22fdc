/*
 * Contract a component implements to set the confirm-code fragment's injected fields.
 */
package com.priravik.priravik.feature.kaspro;

public interface ConfirmCodeFragmentInjector {
  void injectConfirmCodeFragment(CreateKasproConfirmCodeFragment fragment);
}

/*
 * Contract a component implements to inject the personal-info fragment's fields.
 */
package com.priravik.priravik.feature.kaspro;

public interface PersonalInfoFragmentInjector {
  void injectPersonalInfoFragment(CreateKasproPersonalInfoFragment fragment);
}

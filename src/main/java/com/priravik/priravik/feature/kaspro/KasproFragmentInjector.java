/*
 * Component contract that injects fields into the top-up method dialog fragment.
 */
package com.priravik.priravik.feature.kaspro;

public interface KasproFragmentInjector {
  void injectFragment(KasproTopUpMethodDialogFragment kasproFragment);
}

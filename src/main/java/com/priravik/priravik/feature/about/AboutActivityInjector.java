package com.priravik.priravik.feature.about;

/**
 * The component for AboutActivity is cast to this interface and called once to fill the
 * activity's injected fields.
 */
public interface AboutActivityInjector {
  void injectAboutActivity(AboutActivity activity);
}

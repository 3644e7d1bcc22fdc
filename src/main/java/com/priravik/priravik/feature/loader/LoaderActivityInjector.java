/*
 * Contract a component implements to inject the loader activity's fields.
 */
package com.priravik.priravik.feature.loader;

public interface LoaderActivityInjector {
  void injectActivity(LoaderActivity activity);
}

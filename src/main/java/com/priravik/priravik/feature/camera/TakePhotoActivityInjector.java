package com.priravik.priravik.feature.camera;

/**
 * The component for TakePhotoActivity is cast to this interface and called once to fill the
 * activity's injected fields.
 */
public interface TakePhotoActivityInjector {
  void injectTakePhotoActivity(TakePhotoActivity activity);
}

/*
 * Contract the component implements to inject a ViewPhotoActivity's fields.
 */
package com.priravik.priravik.feature.photo;

public interface ViewPhotoActivityInjector {
    void injectViewPhotoActivity(ViewPhotoActivity activity);
}

/*
 * HiltEditFavoriteAddressActivity casts its component to this type to run injection.
 */
package com.priravik.priravik.feature.template;

public interface EditFavoriteAddressInjector {

    void injectEditFavoriteAddressActivity(EditFavoriteAddressActivity injectionTarget);
}

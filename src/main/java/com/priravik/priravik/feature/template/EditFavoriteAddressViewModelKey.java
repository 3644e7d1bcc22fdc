/*
 * Returns the view model class name from EditFavoriteAddressViewModelName, passed through Dagger's
 * not-null check for provided values.
 */
package com.priravik.priravik.feature.template;

import dagger.internal.Preconditions;


public final class EditFavoriteAddressViewModelKey {

    public static String viewModelKey() {
        return Preconditions.checkNotNullFromProvides(EditFavoriteAddressViewModelName.viewModelClassName());
    }
}

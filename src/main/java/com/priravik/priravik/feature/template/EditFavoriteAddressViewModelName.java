/*
 * The fixed class-name string is not tied to the class by the compiler, so renaming or moving that
 * class leaves it stale.
 */
package com.priravik.priravik.feature.template;

public final class EditFavoriteAddressViewModelName {

    public static String viewModelClassName() {
        return "com.priravik.priravik.feature.template.EditFavoriteAddressViewModel";
    }
}

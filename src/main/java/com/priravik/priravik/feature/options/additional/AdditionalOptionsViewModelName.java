package com.priravik.priravik.feature.options.additional;

/**
 * Provides the fully qualified AdditionalOptionsViewModel class name as a fixed string constant.
 */
public final class AdditionalOptionsViewModelName {
    public static String getViewModelClassName() {
        return "com.priravik.priravik.feature.options.additional.AdditionalOptionsViewModel";
    }
}

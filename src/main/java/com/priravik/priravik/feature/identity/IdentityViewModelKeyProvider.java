package com.priravik.priravik.feature.identity;

/**
 * Supplies the identity view model key, taken from IdentityViewModelKey.
 */
public final class IdentityViewModelKeyProvider implements of.a_2 {
    public static String get() {
        return ge.b_2.c(IdentityViewModelKey.get());
    }
}

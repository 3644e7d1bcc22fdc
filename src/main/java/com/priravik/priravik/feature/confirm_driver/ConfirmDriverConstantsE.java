/*
 * A final class with no fields or methods; it holds nothing.
 */
package com.priravik.priravik.feature.confirm_driver;

public final class ConfirmDriverConstantsE {
}

/*
 * Declares an empty final class with no members or behavior.
 */
package com.priravik.priravik.feature.photo;

public final class PhotoPlaceholder {
}

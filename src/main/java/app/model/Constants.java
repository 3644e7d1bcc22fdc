/*
 * Declares a final class with no members and no explicit constructor.
 */
package app.model;

public final class Constants {
}

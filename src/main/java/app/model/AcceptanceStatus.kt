/*
 * Pairs each acceptance state with a string value, and ACCEPTED's value matches its name.
 */
package app.model

enum class AcceptanceStatus(val value: String) {
    UNKNOWN(""),
    ACCEPTED("ACCEPTED");
}

/*
 * Splits an option list by its showingPlace value, with one extension per screen. A null list
 * yields null, and no match yields an empty list.
 */
package options

import com.priravik.priravik.struct.Option

private fun List<Option>?.filterByShowingPlace(showingPlace: String): List<Option>? {
    return this?.filter { it.showingPlace == showingPlace }
}

fun List<Option>?.orderScreenOptions(): List<Option>? {
    return filterByShowingPlace("order_screen")
}

fun List<Option>?.additionalScreenOptions(): List<Option>? {
    return filterByShowingPlace("additional_screen")
}

fun List<Option>?.deliveryScreenOptions(): List<Option>? {
    return filterByShowingPlace("delivery_screen")
}

/*
 * Comparison helpers that accept nulls, which sort before any non-null value.
 */
package util

fun compare(a : Comparable<*>?, b : Comparable<*>?) = compareValues(a, b)
fun comparator() = Comparator(::compare)

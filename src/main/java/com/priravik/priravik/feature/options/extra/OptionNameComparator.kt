/*
 * Sorts options with a non-blank name ahead of those whose name is null or blank.
 */
package com.priravik.priravik.feature.options.extra

import com.priravik.priravik.struct.Option

class OptionNameComparator : Comparator<Option> {
    override fun compare(o1: Option, o2: Option): Int = compareValues(o1.name.isNullOrBlank(), o2.name.isNullOrBlank())
}

// Stand-in for part of the ir.dorravo attribution SDK (not served by the registry): the SDK classes that
// the in-tree copy of the SDK (src/main/java/ir/dorravo) builds on. 
package ir.dorravo.internal.utils.common

import java.util.Locale

fun toLowerCase(value: String?): String? = value?.lowercase(Locale.US)

/** The value of [key] in a query string ("a=1&b=2", with or without a leading "?"). */
fun String.getQueryParameter(key: String): String? =
    substringAfter('?').split('&').map { it.split('=', limit = 2) }
        .firstOrNull { it.size == 2 && it[0] == key }?.get(1)

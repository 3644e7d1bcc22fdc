// Stand-in for part of the ir.dorravo attribution SDK (not served by the registry): the SDK classes that
// the in-tree copy of the SDK (src/main/java/ir/dorravo) builds on. 
package ir.dorravo.internal.utils.common

import java.security.SecureRandom

object IdGenerator {
    private const val CHARS = "abcdefghijklmnopqrstuvwxyz0123456789"
    private val random = SecureRandom()

    fun generateId(length: Int = 32): String =
        buildString { repeat(length) { append(CHARS[random.nextInt(CHARS.length)]) } }
}

/*
 * Hashes a string with MD5 into 32 lowercase hex characters, or returns "" if hashing fails.
 */
package app.ui2

import java.security.MessageDigest

object Md5Hasher {
    fun md5Hex(s: String): String {
        return runCatching {
            val md = MessageDigest.getInstance("MD5")
            // The bytes come from String.toByteArray, which encodes in UTF-8.
            md.digest(s.toByteArray()).joinToString("", transform = HexByteFormatter)
        }.getOrDefault("")
    }
}

/*
 * Formats a byte as two lowercase hex digits, taking negative bytes as unsigned: -1 gives "ff".
 */
package app.ui2

object HexByteFormatter : (Byte) -> CharSequence {
    override fun invoke(value: Byte): CharSequence {
        return "%02x".format(value)
    }
}

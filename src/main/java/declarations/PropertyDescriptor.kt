/*
 * Member property with delegation and lateinit flags and a declared type.
 */
package declarations

interface PropertyDescriptor : MemberDescriptor {
    val isDelegated: Boolean
    val isLateinit: Boolean
    val type: TypeDescriptor
}

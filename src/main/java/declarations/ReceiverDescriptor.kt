/*
 * Member with a type and a const flag; ClassMetadata lists these as its fields.
 */
package declarations

interface ReceiverDescriptor : MemberDescriptor {
    val isConst: Boolean
    val type: TypeDescriptor
}

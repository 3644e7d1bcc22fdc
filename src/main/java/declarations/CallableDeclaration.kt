/*
 * Member that owns type parameters and lists its value parameters in order.
 */
package declarations

interface CallableDeclaration : MemberDescriptor, TypeParameterOwner {
    val valueParameters: List<ValueParameterDescriptor>
}

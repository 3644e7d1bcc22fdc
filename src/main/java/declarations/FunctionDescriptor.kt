/*
 * Member function with a suspend flag, a return type, ordered parameters and an optional dispatch
 * receiver type.
 */
package declarations

interface FunctionDescriptor : MemberDescriptor, TypeParameterOwner {
    val isSuspend: Boolean
    val returnType: TypeDescriptor
    val valueParameters: List<ValueParameterDescriptor>
    val dispatchReceiver: KotlinType?
}

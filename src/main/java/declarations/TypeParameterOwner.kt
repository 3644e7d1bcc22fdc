/*
 * Declaration that owns an ordered list of type parameters.
 */
package declarations

interface TypeParameterOwner : DeclarationDescriptor {
    val typeParameters: List<TypeParameterDescriptor>
}

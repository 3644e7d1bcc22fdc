/*
 * Type-parameter classifier whose upper bounds are class types.
 */
package declarations

interface TypeParameterDescriptor : ClassifierDeclaration {
    val upperBounds: Collection<ClassTypeDescriptor>
}

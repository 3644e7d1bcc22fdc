/*
 * Named, annotated member with modifiers that always belongs to a containing class.
 */
package declarations

interface MemberDescriptor : AnnotatedDeclaration, MemberModifiers, NamedDeclaration {
    val containingClass: ClassMetadata
}

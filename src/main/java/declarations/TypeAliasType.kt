/*
 * Type-alias type that exposes the type it expands to.
 */
package declarations

interface TypeAliasType : TypeDescriptor {
    val expandedType: TypeDescriptor
}

/*
 * Kotlin type that exposes an underlying type descriptor.
 */
package declarations

interface InlineClassDescriptor : KotlinType {
    val underlyingType: TypeDescriptor
}

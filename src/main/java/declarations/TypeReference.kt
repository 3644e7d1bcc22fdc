/*
 * Type descriptor that wraps an optional Kotlin type.
 */
package declarations



interface TypeReference : TypeDescriptor {
    val type: KotlinType?
}

/*
 * Kotlin type that points to the descriptor of its class.
 */
package declarations

interface ClassifierReference : KotlinType {
    val classDescriptor: ClassDescriptor
}

/*
 * Kotlin type that carries an ordered list of supertypes.
 */
package declarations

interface SupertypeList : KotlinType {
    val supertypeList: List<KotlinType>
}

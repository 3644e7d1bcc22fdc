/*
 * Class view giving its supertypes, an optional ClassId, inner and data flags, and optional
 * companion metadata.
 */
package declarations

import kotlin.reflect.jvm.internal.impl.name.ClassId

interface ClassDescriptor : DeclarationDescriptor {
    val supertypes: Collection<KotlinType>
    val classId: ClassId?
    val isInner: Boolean
    val isData: Boolean
    val companionObject: ClassMetadata?
}

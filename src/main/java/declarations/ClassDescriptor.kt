package declarations

import qh.b_2

/**
 * classId and companionObject are nullable, so callers must handle their absence.
 */
interface ClassDescriptor : DeclarationDescriptor {
    val supertypes: Collection<KotlinType>
    val classId: b_2?
    val isInner: Boolean
    val isData: Boolean
    val companionObject: ClassMetadata?
}

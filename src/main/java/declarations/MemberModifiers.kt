package declarations

import sg.m1_2

/**
 * Shared by ClassMetadata and MemberDescriptor, so both carry the same modifier flags.
 */
interface MemberModifiers : DeclarationDescriptor {
    val isActual: Boolean
    val visibility: m1_2
    val isAbstract: Boolean
    val isFinal: Boolean
}

/*
 * Visibility and the actual, abstract and final flags, shared by members and class metadata.
 */
package declarations

import kotlin.reflect.jvm.internal.impl.descriptors.DescriptorVisibility

interface MemberModifiers : DeclarationDescriptor {
    val isActual: Boolean
    val visibility: DescriptorVisibility
    val isAbstract: Boolean
    val isFinal: Boolean
}

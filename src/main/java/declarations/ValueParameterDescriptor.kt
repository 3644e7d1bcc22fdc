/*
 * Annotated value parameter with an optional name, a type and a default-value check.
 */
package declarations

import kotlin.reflect.jvm.internal.impl.name.Name

interface ValueParameterDescriptor : AnnotatedDeclaration {
    fun hasDefaultValue(): Boolean

    val name: Name?
    val type: TypeDescriptor
}

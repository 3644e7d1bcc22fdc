package declarations

import qh.f_2

/**
 * name is nullable here, while NamedDeclaration declares a non-null name.
 */
interface ValueParameterDescriptor : AnnotatedDeclaration {
    fun hasDefaultValue(): Boolean

    val name: f_2?
    val type: TypeDescriptor
}

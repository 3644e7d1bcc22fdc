package declarations

import qh.c_2

interface AnnotatedDeclaration : DeclarationDescriptor {
    /**
     * The result is nullable, so callers must handle a lookup that finds nothing.
     */
    fun findAnnotation(fqName: c_2): ClassDescriptor?

    val isDeprecated: Boolean
    val annotations: Collection<ClassDescriptor>
}

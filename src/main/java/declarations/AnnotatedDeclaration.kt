/*
 * Declaration that carries annotations and a deprecation flag, and can look up one annotation by
 * fully qualified name.
 */
package declarations

import kotlin.reflect.jvm.internal.impl.name.FqName

interface AnnotatedDeclaration : DeclarationDescriptor {
    fun findAnnotation(fqName: FqName): ClassDescriptor?

    val isDeprecated: Boolean
    val annotations: Collection<ClassDescriptor>
}

/*
 * Declaration that always carries a non-null Name; members and classifiers mix it in.
 */
package declarations

import kotlin.reflect.jvm.internal.impl.name.Name

interface NamedDeclaration : DeclarationDescriptor {
    val name: Name
}

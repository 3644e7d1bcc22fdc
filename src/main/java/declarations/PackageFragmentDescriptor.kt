/*
 * Package fragment exposing its qualified name and its sub-packages. It also returns its
 * classifiers filtered by a caller-supplied predicate that sees only each Name.
 */
package declarations

import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.name.Name

interface PackageFragmentDescriptor : AnnotatedDeclaration, DeclarationDescriptor {
    val packageFqName: FqName
    fun getClassifiersFiltered(filter: (Name) -> Boolean): Collection<ClassMetadata>
    val subPackages: Collection<PackageFragmentDescriptor>
}

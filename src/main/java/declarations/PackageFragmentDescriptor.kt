package declarations

import qh.c_2
import qh.f_2

interface PackageFragmentDescriptor : AnnotatedDeclaration, DeclarationDescriptor {
    val packageFqName: c_2
    /**
     * The filter is applied to f_2 names, and the result holds ClassMetadata.
     */
    fun getClassifiersFiltered(filter: (f_2) -> Boolean): Collection<ClassMetadata>
    val subPackages: Collection<PackageFragmentDescriptor>
}

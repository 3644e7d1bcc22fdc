/*
 * Package-level visibility that ranks above private and below every other non-identical
 * visibility, is shown as public with a package marker, and normalizes to public.
 */
package visibility

import visibility.model.Visibilities
import visibility.model.Visibility

object PackageVisibility: Visibility("package", false) {
    override fun compareVisibility(visibility: Visibility): Int? {
        // Never returns null; the identity check comes first, then private gives 1 and anything
        // else gives -1.
        return if(this === visibility) 0 else if(Visibilities.isPrivate(visibility)) 1 else -1
    }

    override fun displayName(): String {
        return "public/*package*/"
    }

    override fun normalize(): Visibility {
        return Visibilities.Public
    }
}

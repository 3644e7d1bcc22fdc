/*
 * Combined protected-and-package visibility, shown as protected with a marker and normalized to
 * public; unlike package visibility, it treats Unknown as incomparable.
 */
package visibility

import visibility.model.Visibilities
import visibility.model.Visibility

object ProtectedAndPackageVisibility : Visibility("protected_and_package", true) {
    override fun compareVisibility(visibility: Visibility): Int? {
        // Unknown gives null (no ordering); private ranks below this (1); any other visibility
        // ranks above it (-1).
        return if(this == visibility) 0 else if(visibility === Visibilities.Unknown) null else if(Visibilities.isPrivate(visibility)) 1 else -1
    }

    override fun displayName(): String {
        return "protected/*protected and package*/"
    }

    override fun normalize(): Visibility {
        return Visibilities.Public
    }
}

/*
 * Protected-static visibility, shown as protected with a marker and normalized to public, keeping
 * the inherited compareVisibility.
 */
package visibility

import visibility.model.Visibilities
import visibility.model.Visibility

object ProtectedStaticVisibility: Visibility("protected_static", true) {
    override fun displayName(): String {
        return "protected/*protected static*/"
    }

    override fun normalize(): Visibility {
        return Visibilities.Public
    }
}

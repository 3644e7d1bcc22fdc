/*
 * Wraps a string-keyed map as ExtraFields by copying its entries into a new insertion-ordered map.
 */
package app.ui2

import app.model.ExtraFields

class MapRequestParams(p: Map<String, Any>) :
    ExtraFields() {

    init {
        extras = linkedMapOf<String, Any>().also { extra -> extra.putAll(p) }
    }
}

package visibility.model

/**
 * A declaration visibility. [name] is its internal name, [isPublicAPI] whether declarations with it
 * belong to the public API. compareVisibility orders two visibilities (positive: this one is wider,
 * null: they cannot be ordered); the default goes through Visibilities.compare.
 */
abstract class Visibility(val name: String, val isPublicAPI: Boolean) {

    open fun compareVisibility(visibility: Visibility): Int? = Visibilities.compareLocal(this, visibility)

    open fun displayName(): String = name

    open fun normalize(): Visibility = this

    override fun toString(): String = displayName()
}

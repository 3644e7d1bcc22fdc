/*
 * Holds a header's visibility, name and color choice. The color list is mutable, so copies made
 * with copy share the same list.
 */
package app.model

data class FavoriteHeaderSection(
    val isVisible: Boolean = false,
    val name: String? = null,
    val colors: MutableList<String?> = mutableListOf(),
    val selectedColor: String? = null
) {
    override fun toString() = "FavoriteHeaderSection(isVisible=$isVisible, name=$name, colors=$colors, selectedColor=$selectedColor)"
}

package app.savedstate

import android.view.View
import androidx.savedstate.R

/**
 * Stores [owner] in this view's tag as its saved state registry owner.
 */
fun View.setViewTreeSavedStateOwner(
    owner: SavedStateOwner?
) {
    // Passing null clears the tag.
    setTag(R.id.view_tree_saved_state_registry_owner, owner)
}

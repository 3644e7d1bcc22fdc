/*
 * Promo banner data: dialog texts for the title, description and button, plus link and image URLs.
 */
package app.model

import app.dialog.DialogInfo

class PromoBanner(
    val type: String,
    val title: DialogInfo,
    val description: DialogInfo,
    val button: DialogInfo,
    val buttonUrl: String,
    val imageUrl: String,
    private var isShown: Boolean?
)

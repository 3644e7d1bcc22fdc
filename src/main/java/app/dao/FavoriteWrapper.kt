/*
 * Converts Template objects to and from Gson JSON rows keyed by a string id. toFavoriteWrappers
 * serializes each template, while toTemplate and toTemplates parse rows back and drop any row that
 * is empty or fails to parse.
 */
package app.dao

import com.google.gson.Gson
import com.priravik.priravik.struct.Template
import com.google.gson.reflect.TypeToken

data class FavoriteWrapper(
    val id: String = "0",
    val favoriteJson: String? = null
) {
    companion object {
        // Templates without an id are stored under "0"
        fun List<Template>?.toFavoriteWrappers(): List<FavoriteWrapper> = runCatching {
            val temp = ArrayList<FavoriteWrapper>()
            this?.forEach { item ->
                temp.add(
                    FavoriteWrapper(
                        id = (item.id ?: 0L).toString(),
                        favoriteJson = Gson().toJson(item)
                    )
                )
            }
            // The whole loop sits inside runCatching, so one serialization failure returns an
            // empty list rather than a partial one. A null receiver also yields an empty list.
            temp
        }.onFailure { e ->
            e.printStackTrace()
        }.getOrDefault(ArrayList())

        fun FavoriteWrapper?.toTemplate(gson: Gson? = null): Template? {
            // A null wrapper or null/empty JSON returns null without calling Gson, and malformed
            // JSON also ends as null through getOrNull.
            return if (this?.favoriteJson.isNullOrEmpty()) {
                null
            } else {
                runCatching {
                    (gson ?: Gson()).fromJson<Template>(this?.favoriteJson, object : TypeToken<Template>() {}.type)
                }.getOrNull()
            }
        }

        fun List<FavoriteWrapper>?.toTemplates(gson: Gson? = null): List<Template> {
            // Rows that fail to parse are skipped by mapNotNull, so the result can be shorter than
            // the input.
            if (this.isNullOrEmpty()) return ArrayList()

            return runCatching {
                this.mapNotNull { wrapper -> wrapper.toTemplate(gson ?: Gson()) }
            }.getOrDefault(ArrayList())
        }
    }
}

package app.dao

import androidx.room.Entity
import androidx.room.PrimaryKey
import app.model.MenuItemLastClick
import app.model.OnboardingDto
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * `OnboardingWrapper` is a database wrapper for `OnboardingDto`. It provides functionality
 * to convert between `OnboardingDto` objects and their corresponding `OnboardingWrapper` representations
 * and vice-versa.
 *
 * @property type The type of onboarding which is used to identify it.
 * @property isShown Flag that determines whether the onboarding has been shown already.
 * @property onboardingJson The JSON string representation of the onboarding.
 */
@Entity(tableName = "Onboarding")
data class OnboardingWrapper(
    @PrimaryKey val type: String = "",
    val isShown: Int = 0,
    val onboardingJson: String? = null
) {
    /**
     * isShown is stored both as a column and inside the JSON, so the two copies must be written
     * together.
     */
    companion object {
        /**
         * Stored menu clicks as the last-click items the menu shows (type and time of the click).
         */
        fun toMenuItems(items: List<MenuClickItem>?): List<MenuItemLastClick> =
            items.orEmpty().map { MenuItemLastClick(it.type, it.timestamp) }

        /**
         * Converts a given `OnboardingDto` into its corresponding `OnboardingWrapper` representation.
         *
         * @param item The `OnboardingDto` to be converted. Can be null, in which case
         * an empty `OnboardingWrapper` is returned.
         * @return A `OnboardingWrapper` containing the details of the `OnboardingDto` or an empty
         * `OnboardingWrapper` if the input is null or an error occurs during conversion.
         */
        fun toWrapper(item: OnboardingDto?): OnboardingWrapper {
            // A null item or a conversion error yields a wrapper with an empty type; saving it
            // replaces any earlier row keyed "".
            return try {
                item?.let { t ->
                    OnboardingWrapper(
                        type = t.type ?: "",
                        isShown = if (t.isShown == true) 1 else 0,
                        onboardingJson = Gson().toJson(t)
                    )
                } ?: OnboardingWrapper()
            } catch (e: Throwable) {
                // Errors are dropped without logging, unlike the other wrappers.
                OnboardingWrapper()
            }
        }

        /**
         * Converts a given `OnboardingWrapper` object back into its corresponding `OnboardingDto` representation.
         *
         * @param wrapper The `OnboardingWrapper` object to be converted. Can be null, in which case
         * the method will return null.
         * @return A `OnboardingDto` representation of the `OnboardingWrapper` or null if the input is null,
         * the JSON string is empty or null, or if an error occurs during deserialization.
         */
        fun toItem(wrapper: OnboardingWrapper?): OnboardingDto? {
            // Always uses a fresh Gson instance; there is no parameter for passing one in.
            return try {
                wrapper?.let {
                    // A null or empty JSON string returns null before parsing.
                    if (!it.onboardingJson.isNullOrEmpty()) {
                        Gson().fromJson<OnboardingDto?>(it.onboardingJson, OnboardingTypeToken().type)
                    } else {
                        null
                    }
                }
            } catch (e: Throwable) {
                // A parse failure returns null, the same as when no data is stored.
                null
            }
        }
    }

    /**
     * Keeps the OnboardingDto type argument available at runtime so Gson can read it.
     */
    private class OnboardingTypeToken : TypeToken<OnboardingDto>()
}

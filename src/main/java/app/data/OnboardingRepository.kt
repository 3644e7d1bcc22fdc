/*
 * Declares loading and saving onboarding entries by type and fetching localized dialog strings.
 */
package app.data

import app.model.OnboardingDto
import app.dialog.DialogInfo

interface OnboardingRepository {
    suspend fun get(type: String): OnboardingDto?
    fun getLocalizedStrings(type: String, resource: String): DialogInfo
    suspend fun saveOnboarding(item: OnboardingDto)
}

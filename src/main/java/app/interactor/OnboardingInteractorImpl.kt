/*
 * Builds onboarding banners from OnboardingRepository records, keyed by a type string. Each method
 * fetches the record again instead of caching it. Text fields are decoded into DialogInfo, falling
 * back to the repository's localized strings.
 */
package app.interactor

import app.data.OnboardingRepository
import app.dialog.DialogInfo
import app.model.OnboardingDto
import app.model.PromoBanner
import app.util.DialogInfoParser
import timber.log.Timber

class OnboardingInteractorImpl(private val onboardingRepository: OnboardingRepository) : OnboardingInteractor {
    /**
     * Does nothing when no record exists for the type. Repository errors are logged and swallowed,
     * so the caller is never told that the save failed.
     */
    override suspend fun markAsShown(type: String) {
        try {
            val onboarding = onboardingRepository.get(type)
            if (onboarding != null) {
                onboarding.copy(isShown = true)
                    .let { onboardingRepository.saveOnboarding(it) }
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    override suspend fun hasOnboarding(type: String): Boolean {
        return onboardingRepository.get(type) != null
    }

    override suspend fun get(type: String): PromoBanner? {
        return onboardingRepository.get(type)?.toOnboarding()
    }

    override suspend fun isShown(type: String): Boolean {
        // Both a missing record and a null isShown flag count as not shown.
        return onboardingRepository.get(type)?.isShown == true
    }

    private fun OnboardingDto.toOnboarding(): PromoBanner? {
        // A record without a type maps to null, so get returns null even when hasOnboarding is
        // true.
        return type?.let {
            PromoBanner(
                type = it,
                title = parseOnboardingImage(title, it, "title"),
                description = parseOnboardingImage(description, it, "description"),
                button = parseOnboardingImage(button, it, "button"),
                buttonUrl = buttonUrl ?: "",
                imageUrl = imageUrl ?: "",
                isShown = isShown ?: false
            )
        }
    }

    private fun parseOnboardingImage(
        src: String?,
        type: String,
        resource: String
    ): DialogInfo {
        // Only non-blank text is decoded and parsed. Null or blank text uses the localized string
        // for this type and resource key, such as "title".
        return src?.takeIf { it.isNotBlank() }?.let {
            DialogInfoParser.parse(DialogInfoParser.decode(it))
        } ?: run { onboardingRepository.getLocalizedStrings(type, resource) }
    }
}

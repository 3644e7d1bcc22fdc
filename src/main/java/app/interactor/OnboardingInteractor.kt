/*
 * Contract for reading and updating onboarding banners, each identified by a type string.
 */
package app.interactor

import app.model.PromoBanner

interface OnboardingInteractor {
    suspend fun isShown(type: String): Boolean
    suspend fun get(type: String): PromoBanner?
    suspend fun hasOnboarding(type: String): Boolean
    suspend fun markAsShown(type: String)
}

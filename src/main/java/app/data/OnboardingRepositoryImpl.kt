/*
 * Resolves onboarding entries by type from local storage first, then from two JSON lists cached in
 * remote config. Localized strings and saving are delegated to the local data sources.
 */
package app.data

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.priravik.tools.remoteconfig.RemoteConfigManager
import app.model.OnboardingDto
import app.dialog.DialogInfo

class OnboardingRepositoryImpl(
    private val localDataSource: LocalDataSource,
    private val localStringsDataSource: LocalStringsDataSource,
    private val remoteConfigManager: RemoteConfigManager
) : OnboardingRepository {

    /**
     * A locally saved entry wins over the shared list, which wins over the kaspro list; the result
     * is null only if none of them match.
     */
    override suspend fun get(type: String): OnboardingDto? =
        localDataSource.getMenuItem(type)
            ?: findCachedOnboarding("sharedOnboarding", type)
            ?: findCachedOnboarding("kasproOnboarding", type)

    private fun findCachedOnboarding(key: String, type: String): OnboardingDto? =
        runCatching {
            val json = remoteConfigManager.getCachedString(key)
            Gson().fromJson<List<OnboardingDto>>(json, OnboardingItemListType().type)
        }.getOrNull()?.firstOrNull { it.type == type }

    override fun getLocalizedStrings(type: String, resource: String): DialogInfo {
        return localStringsDataSource.getStrings(type, resource)
    }

    override suspend fun saveOnboarding(item: OnboardingDto) {
        localDataSource.saveMenuItem(item)
    }
}

private class OnboardingItemListType : TypeToken<List<OnboardingDto>>()

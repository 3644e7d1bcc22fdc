package app.data

import app.model.IdentityConfig
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.priravik.tools.remoteconfig.RemoteConfigManager

/**
 * UserIdentitiesTypeToken - Type token for parsing IdentityConfig from Gson.
 */
private class UserIdentitiesTypeToken : TypeToken<IdentityConfig>()

/**
 * Implementation of UserIdentityRepository that passes user identity to the local data source
 * and retrieves user identities from remote config.
 */
internal class UserIdentityRepositoryImpl(
    private val localDataSource: LocalDataSource,
    private val remoteConfigManager: RemoteConfigManager,
) : UserIdentityRepository {

    /**
     * Gets user identities from remote config cache (deserialized from cached JSON).
     * Returns null if reading or parsing fails.
     */
    private fun loadCachedIdentities(): IdentityConfig? =
        try {
            // Any failure here, from reading or parsing, is caught below and reported as null.
            val json = remoteConfigManager.getCachedString("userIdentities")
            // Plain Gson with no custom type adapters.
            val gson = Gson()
            // The type token carries the full IdentityConfig type for fromJson.
            val type = UserIdentitiesTypeToken().type
            gson.fromJson<IdentityConfig>(json, type)
        } catch (_: Throwable) {
            // Catches Throwable, so errors are also turned into null instead of propagating.
            null
        }

    override suspend fun getUserIdentities(): IdentityConfig? = loadCachedIdentities()

    override suspend fun saveUserIdentity(
        idPhone: String?,
        mcc: String?,
        code: IdentityConfig.UserIdentity.IdentityType?,
        complete: Boolean,
    ) {
        // A null identity type gives a null auth code, and a null mcc is stored as "0".
        localDataSource.updateAuthorization(
            code = code?.value,
            idPhone = idPhone,
            mcc = mcc ?: "0",
            complete = complete,
        )
    }

    /**
     * The result is what saveAuthorization returns; mcc defaults to "0" like in saveUserIdentity.
     */
    override suspend fun verifyCode(
        idPhone: String?,
        mcc: String?,
        code: IdentityConfig.UserIdentity.IdentityType?
    ): Boolean = localDataSource.saveAuthorization(
        mcc = mcc ?: "0",
        idPhone = idPhone,
        code = code?.value,
    )
}

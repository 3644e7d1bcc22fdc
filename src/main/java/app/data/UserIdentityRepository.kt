package app.data

import app.model.IdentityConfig

/**
 * Reads identity settings and writes the identity data given to the local data source.
 */
interface UserIdentityRepository {
    /**
     * Get the current user identities
     */
    suspend fun getUserIdentities(): IdentityConfig?

    /**
     * Saves user identity data
     *
     * @param idPhone Identifier
     * @param mcc Passed on as "0" when null
     * @param code Identity type
     * @param complete Completion flag passed to the local data source
     */
    suspend fun saveUserIdentity(
        idPhone: String?,
        mcc: String?,
        code: IdentityConfig.UserIdentity.IdentityType?,
        complete: Boolean
    )

    /**
     * Passes user identity data to the local data source
     *
     * @param idPhone Identifier
     * @param mcc Passed on as "0" when null
     * @param code Identity type
     */
    suspend fun verifyCode(
        idPhone: String?,
        mcc: String?,
        code: IdentityConfig.UserIdentity.IdentityType?,
    ): Boolean
}

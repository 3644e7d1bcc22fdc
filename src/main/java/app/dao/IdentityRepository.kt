package app.dao

interface IdentityRepository {
    suspend fun saveIdentityStatus(data: IdentityStatusWrapper)

    /**
     * Returns null when no saved status matches all three values.
     */
    suspend fun verifyIdentity(idPhone: String, mcc: String, code: String): IdentityStatusWrapper?
}

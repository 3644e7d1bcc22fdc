/*
 * Declares suspending save and lookup of identity-verification records matched by phone, mcc and
 * code.
 */
package app.dao

interface IdentityStatusDao {
    suspend fun saveIdentityStatus(data: IdentityStatusWrapper)

    suspend fun verifyIdentity(idPhone: String, mcc: String, code: String): IdentityStatusWrapper?
}

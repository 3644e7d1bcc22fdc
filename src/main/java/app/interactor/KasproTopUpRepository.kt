/*
 * Contract for reading Kaspro top-up methods and refreshing them; refreshing may throw.
 */
package app.interactor

import com.priravik.priravik.struct.KasproTopUpMethod

interface KasproTopUpRepository {

    suspend fun getTopUpMethods(): List<KasproTopUpMethod>

    @Throws(Exception::class)
    suspend fun refreshTopUpMethods(onlyRefresh: Boolean)

}

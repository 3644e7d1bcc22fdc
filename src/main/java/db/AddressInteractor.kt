/*
 * Suspending lookup of meet point strings from optional address identifiers.
 */
package db

interface AddressInteractor {
    suspend fun getMeetPoints(addressId: Int?, streetId: Int?, house: String?): List<String>
}

/*
 * Reads and writes joint trip info locally, accepting null ids and values.
 */
package app.data

import com.priravik.priravik.struct.JointTripInfo

interface JointTripLocalSource {

    suspend fun getJointTrip(id: Long?): JointTripInfo?

    suspend fun saveJointTrip(value: JointTripInfo?)
}

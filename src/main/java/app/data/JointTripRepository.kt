/*
 * Forwards joint trip reads and writes to LocalDataSource and skips null input.
 */
package app.data

import com.priravik.priravik.struct.JointTripInfo

class JointTripRepository(private val newLocalDataSource: LocalDataSource) : JointTripLocalSource {
    /**
     * A null id returns null without a lookup.
     */
    override suspend fun getJointTrip(id: Long?): JointTripInfo? = id?.let {
        newLocalDataSource.getJointTripInfo(it)
    }

    override suspend fun saveJointTrip(value: JointTripInfo?) {
        // A null value saves nothing and leaves stored data as it was.
        value?.let {
            newLocalDataSource.saveJointTripInfo(it)
        }
    }
}

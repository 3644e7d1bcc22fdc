/*
 * Declares suspending storage operations for analytics events: a bulk insert, a lookup by status,
 * and a status change applied to every event whose id is listed.
 */
package analytics

import com.priravik.analytics.data.entity.AnalyticsEvent

interface AnalyticsEventDao {

    suspend fun insertEvents(value: List<AnalyticsEvent>)

    suspend fun getEventsByStatus(status: AnalyticsEvent.Status): List<AnalyticsEvent>

    suspend fun updateStatusByIds(idList: List<Long>, status: AnalyticsEvent.Status)
}

/*
 * Supplies the analytics configuration asynchronously; a null result makes initialization fail.
 */
package app.analytics

import com.priravik.analytics.data.models.PriravikAnalyticsConfig

interface Initializer {
  suspend fun loadConfig(): PriravikAnalyticsConfig?
}

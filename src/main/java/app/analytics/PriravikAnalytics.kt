/*
 * Public entry points for recording named events and adding session parameters.
 */
package app.analytics

import com.priravik.analytics.data.models.SessionParam

interface PriravikAnalytics {
  fun logEvent(name: String, params: Map<String, String>)
  fun addSessionParam(value: SessionParam)
}

/*
 * Holds analytics flags from JSON; price tracking stays false unless the payload sets it.
 */
package app.model

import com.google.gson.annotations.SerializedName

data class AnalyticsSettings(
    @SerializedName("PriceTrackingEnabled") var priceTrackingEnabled: Boolean = false
)

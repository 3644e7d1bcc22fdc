package app.model

import o7.b_2

/**
 * Price tracking stays off unless the value is present and true.
 */
data class AnalyticsSettings(
    @b_2("PriceTrackingEnabled") var priceTrackingEnabled: Boolean = false
)

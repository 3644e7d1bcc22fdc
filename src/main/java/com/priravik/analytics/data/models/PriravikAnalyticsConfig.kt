/*
 * Groups the app name, udid, start info and transfer settings in one value.
 */
package com.priravik.analytics.data.models

data class PriravikAnalyticsConfig (
    val appName: String,
    val udid: String,
    val appStartInfo: AppStartInfo,
    val analyticsTransferConfig: AnalyticsTransferConfig,
)

/*
 * Request body pairing session metadata under meta with app start details under app_start.
 */
package com.priravik.analytics.data.models.dto

import com.google.gson.annotations.SerializedName

data class InitAnalyticsBodyDto(
    @field:SerializedName("meta") val meta: MetaInfoDto?,
    @field:SerializedName("app_start") val appStartInfo: AppStartInfoDto?
)

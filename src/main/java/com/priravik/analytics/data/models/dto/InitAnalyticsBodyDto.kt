package com.priravik.analytics.data.models.dto

import o7.b_2

/**
 * Both parts are nullable and have no defaults, so each must be passed explicitly.
 */
internal data class InitAnalyticsBodyDto(
    @field:b_2("meta") val meta: MetaInfoDto?,
    @field:b_2("app_start") val appStartInfo: AppStartInfoDto?
)

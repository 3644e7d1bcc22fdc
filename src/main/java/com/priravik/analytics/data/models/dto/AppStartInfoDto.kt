/*
 * Holds device and install details exchanged as JSON through Gson, with snake_case keys mapped
 * onto camelCase properties, and every value kept as a nullable String.
 */
package com.priravik.analytics.data.models.dto

import com.google.gson.annotations.SerializedName

data class AppStartInfoDto(
    @field:SerializedName("app_version")
    val appVersion: String?,
    @field:SerializedName("app_code_version")
    val appCodeVersion: String?,
    @field:SerializedName("mobile_brand_name")
    val mobileBrandName: String?,
    @field:SerializedName("mobile_model_name")
    val mobileModelName: String?,
    @field:SerializedName("operating_system_version")
    val osVersion: String?,
    @field:SerializedName("mobile_country_code")
    val mcc: String?,
    @field:SerializedName("user_first_install_timestamp")
    val firstInstallTimestamp: String?,
    @field:SerializedName("install_source")
    val installSource: String?,
    @field:SerializedName("traffic_source")
    val trafficSource: String?,
)

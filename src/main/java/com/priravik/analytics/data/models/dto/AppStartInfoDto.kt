package com.priravik.analytics.data.models.dto

import json.JsonName

/**
 * The JsonName keys use snake_case while the properties use camelCase, so renaming a property
 * never changes the JSON; osVersion and mcc map to longer keys.
 */
internal data class AppStartInfoDto(
    @property:JsonName("app_version")
    val appVersion: String?,
    @property:JsonName("app_code_version")
    val appCodeVersion: String?,
    @property:JsonName("mobile_brand_name")
    val mobileBrandName: String?,
    @property:JsonName("mobile_model_name")
    val mobileModelName: String?,
    @property:JsonName("operating_system_version")
    val osVersion: String?,
    @property:JsonName("mobile_country_code")
    val mcc: String?,
    @property:JsonName("user_first_install_timestamp")
    val firstInstallTimestamp: String?,
    @property:JsonName("install_source")
    val installSource: String?,
    @property:JsonName("traffic_source")
    val trafficSource: String?,
)

/*
 * Describes the app and device at startup and converts them into the transfer DTO.
 */
package com.priravik.analytics.data.models

import com.priravik.analytics.data.models.dto.AppStartInfoDto

data class AppStartInfo(
    val versionName: String,
    val versionCode: Int,
    val mobileBrandName: String,
    val mobileModelName: String,
    val systemVersion: String,
    val mcc: String,
    val firstInstallTimestamp: Long,
    val installSource: String,
    val trafficSource: String,
) {

    /**
     * The numeric fields are passed as decimal text, so a versionCode of 42 becomes "42".
     * systemVersion maps to osVersion and versionName maps to appVersion.
     */
    fun toDto() = AppStartInfoDto(
        appVersion = versionName,
        appCodeVersion = versionCode.toString(),
        mobileBrandName = mobileBrandName,
        mobileModelName = mobileModelName,
        osVersion = systemVersion,
        mcc = mcc,
        firstInstallTimestamp = firstInstallTimestamp.toString(),
        installSource = installSource,
        trafficSource = trafficSource
    )

}

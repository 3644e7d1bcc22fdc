/*
 * Holds one analytics event as mutable, nullable fields, with status kept as a small set of
 * singleton objects that each carry an integer code. merge overlays another event onto this one in
 * place, and GeoData copies position fields from an Android Location.
 */
package com.priravik.analytics.data.entity

import android.location.Location

data class AnalyticsEvent(
    var id: Long = 0L,
    // Время события
    var timestamp: Long? = null,
    // ID сессии
    var sessionId: String? = null,
    // ID пользователя
    var idLogin: Int? = null,
    // ID ДБ пользователя
    var idBase: Int? = null,
    //  Локаль устройства
    var locale: String? = null,
    // Смещение UTC
    var offset: Int? = null,
    // Название события
    var name: String? = null,
    // Параметры события в формате JSON
    var jsonParams: String? = null,
    var geoData: GeoData? = null,
    var status: Status? = null
) {
    sealed class Status(val value: Int) {
        object NoSessionId : Status(0)
        object ReadyForSend : Status(1)
        object Ignored : Status(2)
        object Sended : Status(3)
        object Unknown : Status(-1)

        companion object {
            /**
             * Maps a stored integer back to a status: 0 through 3 give the matching object, while
             * null or any other value, such as 7, gives Unknown.
             */
            fun fromValue(value: Int?): Status = when (value) {
                NoSessionId.value -> NoSessionId
                ReadyForSend.value -> ReadyForSend
                Ignored.value -> Ignored
                Sended.value -> Sended
                else -> Unknown
            }
        }
    }

    /**
     * Changes this instance and returns it, not a copy. id and timestamp are always taken from
     * other, even when other's are 0 or null.
     */
    fun merge(other: AnalyticsEvent): AnalyticsEvent {
        id = other.id
        timestamp = other.timestamp
        // From here on, a field changes only when other's value is non-null, so nulls in other
        // keep the existing values.
        other.sessionId?.let { sessionId = it }
        other.idLogin?.let { idLogin = it }
        other.idBase?.let { idBase = it }
        other.locale?.let { locale = it }
        other.offset?.let { offset = it }
        other.name?.let { name = it }
        other.jsonParams?.let { jsonParams = it }
        other.geoData?.let { geoData = it }
        other.status?.let { status = it }

        return this
    }

    data class GeoData(
        val lat: Double? = null,
        val lon: Double? = null,
        val radius: Float? = null,
        val speed: Float? = null,
        val mls: Double? = null,
        val bearing: Float? = null
    ) {
        companion object {
            /**
             * A null location gives null. Otherwise accuracy goes into radius and altitude into
             * mls.
             */
            fun fromLocation(location: Location?): GeoData? = location?.let {
                GeoData(
                    lat = location.latitude,
                    lon = location.longitude,
                    radius = location.accuracy,
                    speed = location.speed,
                    mls = location.altitude,
                    bearing = location.bearing
                )
            }
        }
    }
}

/*
 * Declares the Retrofit endpoints that NetworkCourier calls: posting a stamped parcel with app,
 * authorization, platform and version headers, fetching attribution info for an app and user, and
 * requesting a tracker link. Each method returns a Call that the caller still has to execute.
 */
package ir.dorravo.network

import ir.dorravo.AttributionData
import ir.dorravo.messaging.Parcel

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Abstraction of methods and functionality calls on a API service.
 */
interface ApiClient {
    @POST("/v3/engagement_event")
    @Headers("Content-Type: application/json")
    fun postParcel(
        @Header("X-Application-Id") appId: String,
        @Header("Authorization") authorization: String?,
        @Header("MTX-Platform") platform: String,
        @Header("MTX-SDK-Version") version: String,
        @Body parcel: Parcel
    ): Call<ResponseModel>

    @GET("/apps/{appId}/users/{userId}/attribution-info")
    fun getAttributionInfo(
        @Path("appId") appId: String,
        @Path("userId") userId: String
    ): Call<AttributionData>

    /**
     * This path is an absolute URL, so Retrofit ignores the service's base URL for this endpoint
     * only.
     */
    @GET("https://tracker.dorravo.ir/{metrixTracker}")
    fun getDeeplink(@Path("metrixTracker") metrixTracker: String): Call<Void>
}

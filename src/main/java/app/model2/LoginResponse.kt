/*
 * Models the reply to a login request, which Gson reads from JSON whose capitalized keys are bound
 * through SerializedName. It bundles account data such as the auth key and name fields, links,
 * city and location suggestions, review reasons, and nested settings objects such as
 * ImageResources, Interface and MapFlags. Nearly every property has a private setter, so outside
 * code only reads it, while Gson writes the backing fields by reflection. The local timestamp,
 * success and requiredAuthorization stay writable. Several accessors are renamed with JvmName so
 * that the explicit getX and setX functions below keep those plain names.
 */
package app.model2

import app.model.AnalyticsSettings
import com.priravik.priravik.struct.AlertLevels
import com.priravik.priravik.struct.City
import com.priravik.priravik.struct.CustomSplashSettings
import com.priravik.priravik.struct.KeyValue
import com.priravik.priravik.struct.RequiredProfileField
import com.priravik.priravik.struct.RoutePointResponse
import com.priravik.priravik.struct.SocketToolkit
import com.priravik.priravik.struct.TileSourceInfo
import com.priravik.priravik.struct.kaspro.KasproAccount
import com.priravik.priravik.struct.login.AboutApplicationLink
import com.priravik.priravik.struct.login.HelloMenu
import com.priravik.priravik.struct.login.LoginResponseFlags
import com.google.gson.annotations.SerializedName

/**
 * Gson's reflective field writes are the only way most values here change. For fields without a
 * default, callers must treat a missing key and a JSON null alike as null.
 */
class LoginResponse {

    @SerializedName("PrivacyPolicyUrl")
    var privacyPolicyUrl: String? = null
        private set

    @SerializedName("CopyrightUrl")
    var copyrightUrl: String? = null
        private set

    /** ссылки на сайты */
    @SerializedName("AboutApplicationLinks")
    var aboutApplicationLinks: List<AboutApplicationLink>? = null
        private set

    /** Настройки кастомного сплеша */
    @SerializedName("CustomSplashSettings")
    var customSplashSettings: CustomSplashSettings? = null
        private set

    /** Ссылка на модуль Гарант Сервис */
    @SerializedName("GarantUrl")
    private var garantUrl: String? = null

    /**Параметры для аналитики*/
    @SerializedName("AnalyticsSettings")
    var analyticsSettings: AnalyticsSettings? = null
        private set

    /**Список требуемых полей при регистрации*/
    @SerializedName("ProfileRequiredFields")
    var profileRequiredFields: java.util.ArrayList<RequiredProfileField>? = null
        private set

    /**
     * Holds the nested server image links, or null when the reply omits ImageResources.
     */
    @SerializedName("ImageResources")
    var imageResources: ImageResources? = null
        private set

    @SerializedName("Interface")
    var interfaceSettings: Interface? = null
        private set

    /**
     * The key Map is bound to mapFlags, whose isSnow reads the effect type.
     */
    @SerializedName("Map")
    var mapFlags: MapFlags? = null
        private set

    @SerializedName("Menu")
    var menu: HelloMenu? = null
        private set

    @SerializedName("KasproAccount")
    var kasproAccount: KasproAccount? = null
        private set

    /**
     * The generated getter is renamed getFlagsValue because getFlags below would otherwise have
     * the same JVM signature and fail to compile. Currency and serverTimeStamp use the same
     * pattern.
     */
    @SerializedName("Flags")
    @get:JvmName("getFlagsValue")
    var flags: LoginResponseFlags? = null
        private set

    @SerializedName("Host")
    var host: String? = null
        private set

    @SerializedName("LegalEntityInfo")
    var legalEntityInfo: String? = null
        private set

    /**
     * Lets callers record a device-side time after parsing, writing through the renamed setter
     * setLocalTimestampValue.
     */
    fun setLocalTimestamp(localTimestamp: Long) {
        this.localTimestamp = localTimestamp
    }

    /**
     * Has no SerializedName, so Gson binds it under the field name localTimestamp. If the reply
     * has no such key, it keeps 0 until setLocalTimestamp runs. Both accessors are renamed to
     * avoid clashing with the explicit setLocalTimestamp and getLocalTimestamp.
     */
    @get:JvmName("getLocalTimestampValue") @set:JvmName("setLocalTimestampValue")
    var localTimestamp: Long = 0

    /**ключ аутентификации*/
    @SerializedName("AuthKey")
    var authKey: String? = null
        private set

    /** код авторизации */
    @SerializedName("AuthCode")
    var authCode: Int? = null
        private set

    /** сообщение.*/
    @SerializedName("Message")
    var message: String? = null
        private set

    /** Код валюты*/
    @SerializedName("Currency")
    @get:JvmName("getCurrencyValue")
    var currency: String? = null
        private set

    /** Url обновления приложения*/
    @SerializedName("UpdateUrl")
    var updateUrl: String? = null
        private set

    /** тут регистрация*/
    @SerializedName("AuthorizePlace")
    var authorizePlace: City? = null
        private set

    /** Предложенный город*/
    @SerializedName("SuggestedCity")
    var suggestedCity: City? = null
        private set

    /** Предложенное местоположение*/
    @SerializedName("SuggestedLocation")
    var suggestedLocation: RoutePointResponse? = null
        private set

    /** номера дисп. службы*/
    @SerializedName("CallCenterNumber")
    var callCenterNumber: String? = null
        private set

    /** текст номера дисп. службы*/
    @SerializedName("CallCenterNumberText")
    var callCenterNumberText: String? = null
        private set

    /** список плохих причин*/
    @SerializedName("ReviewNegative")
    var reviewNegative: List<KeyValue>? = null
        private set

    /** список хороших причин*/
    @SerializedName("ReviewPositive")
    var reviewPositive: List<KeyValue>? = null
        private set

    /** ссылка для праздничной заставки*/
    @SerializedName("HolidayImage")
    private var holidayImage: String? = null

    /** имя*/
    @SerializedName("Name")
    var name: String? = null
        private set

    /** Фамилия*/
    @SerializedName("Surname")
    var surname: String? = null
        private set

    /** Отчество*/
    @SerializedName("Patronymic")
    var patronymic: String? = null
        private set

    /** День рождения*/
    @SerializedName("Birth")
    var birth: String? = null
        private set

    /** Email*/
    @SerializedName("Email")
    var email: String? = null
        private set

    /** Информация об источнике тайлов*/
    @SerializedName("TileSourceInfo")
    var tileSourceInfo: TileSourceInfo? = null
        private set

    /** timezone name */
    @SerializedName("TimeZoneName")
    var timeZoneName: String? = null
        private set

    /** минимальное время предзаказа */
    @SerializedName("MinPreOrderTime")
    var minPreOrderTime: Int? = null
        private set

    @SerializedName("SocketToolkit")
    var socketToolkit: SocketToolkit? = null
        private set

    /** информация уровнях тревоги*/
    @SerializedName("AlertLevels")
    var alertLevels: AlertLevels? = null
        private set

    /** Ссылка на правила сервиса*/
    @SerializedName("ServiceRulesUrl")
    var serviceRulesUrl: String? = null
        private set

    /**
     * Starts as false through the no-argument constructor, so a reply without Success reads false.
     * An explicit null in the JSON overwrites it with null. getSuccess and setSuccess wrap the
     * renamed accessors.
     */
    @SerializedName("Success")
    @get:JvmName("getSuccessValue") @set:JvmName("setSuccessValue")
    var success: Boolean? = false

    /** The server asks the user to log in before going on. */
    @SerializedName("RequiredAuthorization")
    @set:JvmName("setRequiredAuthorizationValue")
    var requiredAuthorization: Boolean? = null

    /** время сервера*/
    @SerializedName("ServerTimeStamp")
    @get:JvmName("getServerTimeStampValue")
    var serverTimeStamp: Long? = 0
        /**
         * As with the other defaulted fields, a missing ServerTimeStamp leaves 0 rather than null.
         */
        private set

    /**
     * Defaults to false when the key is absent, so a null here can only come from an explicit JSON
     * null.
     */
    @SerializedName("ImmediateUpdate")
    var immediateUpdate: Boolean? = false
        private set

    /**
     * Defaults to 0 when PhoneId is missing from the reply.
     */
    @SerializedName("PhoneId")
    var phoneId: Long? = 0
        private set

    /**
     * These plain-named getters serve Java callers, over properties whose own getters were renamed
     * by JvmName.
     */
    fun getFlags(): LoginResponseFlags? = flags

    fun getCurrency(): String? = currency

    fun getServerTimeStamp(): Long? = serverTimeStamp

    /**
     * Only the setter of requiredAuthorization is renamed, so its generated getter keeps the name
     * getRequiredAuthorization while this function supplies the plain setter name.
     */
    fun setRequiredAuthorization(required: Boolean?) {
        requiredAuthorization = required
    }

    fun getLocalTimestamp(): Long {
        return localTimestamp
    }

    fun getSuccess(): Boolean? {
        return success
    }

    fun setSuccess(success: Boolean?) {
        this.success = success
    }

}

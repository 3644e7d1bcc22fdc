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
import o7.b_2

class LoginResponse {

    /**
     * All setters are private: values come only from deserialization, and outside code can change
     * success and the local timestamp alone.
     */
    @b_2("PrivacyPolicyUrl")
    var privacyPolicyUrl: String? = null
        private set

    @b_2("CopyrightUrl")
    var copyrightUrl: String? = null
        private set

    /** ссылки на сайты */
    @b_2("AboutApplicationLinks")
    var aboutApplicationLinks: List<AboutApplicationLink>? = null
        private set

    /** Настройки кастомного сплеша */
    @b_2("CustomSplashSettings")
    var customSplashSettings: CustomSplashSettings? = null
        private set

    /** Ссылка на модуль Гарант Сервис */
    @b_2("GarantUrl")
    private var garantUrl: String? = null

    /**Параметры для аналитики*/
    @b_2("AnalyticsSettings")
    var analyticsSettings: AnalyticsSettings? = null
        private set

    /**Список требуемых полей при регистрации*/
    @b_2("ProfileRequiredFields")
    var profileRequiredFields: java.util.ArrayList<RequiredProfileField>? = null
        private set

    @b_2("ImageResources")
    var imageResources: ImageResources? = null
        private set

    @b_2("Interface")
    var interfaceSettings: Interface? = null
        private set

    @b_2("Map")
    var mapFlags: MapFlags? = null
        private set

    @b_2("Menu")
    var menu: HelloMenu? = null
        private set

    @b_2("KasproAccount")
    var kasproAccount: KasproAccount? = null
        private set

    @b_2("Flags")
    var flags: LoginResponseFlags? = null
        private set

    @b_2("Host")
    var host: String? = null
        private set

    @b_2("LegalEntityInfo")
    var legalEntityInfo: String? = null
        private set

    /**
     * Not bound to any payload key, so it stays 0 until set here after parsing; callers can record
     * when the response was received locally.
     */
    fun setLocalTimestamp(localTimestamp: Long) {
        this.localTimestamp = localTimestamp
    }

    /**
     * Zero means no local time was recorded yet.
     */
    private var localTimestamp: Long = 0

    /**ключ аутентификации*/
    @b_2("AuthKey")
    var authKey: String? = null
        private set

    /** код авторизации */
    @b_2("AuthCode")
    var authCode: Int? = null
        private set

    /** сообщение.*/
    @b_2("Message")
    var message: String? = null
        private set

    /** Код валюты*/
    @b_2("Currency")
    var currency: String? = null
        private set

    /** Url обновления приложения*/
    @b_2("UpdateUrl")
    var updateUrl: String? = null
        private set

    /** тут регистрация*/
    @b_2("AuthorizePlace")
    var authorizePlace: City? = null
        private set

    /** Предложенный город*/
    @b_2("SuggestedCity")
    var suggestedCity: City? = null
        private set

    /** Предложенное местоположение*/
    @b_2("SuggestedLocation")
    var suggestedLocation: RoutePointResponse? = null
        private set

    /** номера дисп. службы*/
    @b_2("CallCenterNumber")
    var callCenterNumber: String? = null
        private set

    /** текст номера дисп. службы*/
    @b_2("CallCenterNumberText")
    var callCenterNumberText: String? = null
        private set

    /** список плохих причин*/
    @b_2("ReviewNegative")
    var reviewNegative: List<KeyValue>? = null
        private set

    /** список хороших причин*/
    @b_2("ReviewPositive")
    var reviewPositive: List<KeyValue>? = null
        private set

    /** ссылка для праздничной заставки*/
    @b_2("HolidayImage")
    private var holidayImage: String? = null

    /** имя*/
    @b_2("Name")
    var name: String? = null
        private set

    /** Фамилия*/
    @b_2("Surname")
    var surname: String? = null
        private set

    /** Отчество*/
    @b_2("Patronymic")
    var patronymic: String? = null
        private set

    /** День рождения*/
    @b_2("Birth")
    var birth: String? = null
        private set

    /** Email*/
    @b_2("Email")
    var email: String? = null
        private set

    /** Информация об источнике тайлов*/
    @b_2("TileSourceInfo")
    var tileSourceInfo: TileSourceInfo? = null
        private set

    /** timezone name */
    @b_2("TimeZoneName")
    var timeZoneName: String? = null
        private set

    /** минимальное время предзаказа */
    @b_2("MinPreOrderTime")
    var minPreOrderTime: Int? = null
        private set

    @b_2("SocketToolkit")
    var socketToolkit: SocketToolkit? = null
        private set

    /** информация уровнях тревоги*/
    @b_2("AlertLevels")
    var alertLevels: AlertLevels? = null
        private set

    /** Ссылка на правила сервиса*/
    @b_2("ServiceRulesUrl")
    var serviceRulesUrl: String? = null
        private set

    /**
     * Starts as false, but a payload carrying an explicit null leaves it null, so callers must
     * treat null apart from true.
     */
    @b_2("Success")
    private var success: Boolean? = false

    /** время сервера*/
    @b_2("ServerTimeStamp")
    var serverTimeStamp: Long? = 0
        private set

    /**
     * Nullable with a false default; a missing key reads as false, an explicit null stays null.
     */
    @b_2("ImmediateUpdate")
    var immediateUpdate: Boolean? = false
        private set

    /**
     * Same rule as the timestamp: 0 when the payload omits the id.
     */
    @b_2("PhoneId")
    var phoneId: Long? = 0
        private set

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

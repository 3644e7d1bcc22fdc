/*
 * Backend stand-in (not the real service): the values that the app's Remote Config (its stand-in in stubs/) fetches,
 * as the real config server would send them: GET /remote-config answers a JSON object with a plain string value for
 * each key. Keys the app reads that are not here keep the app's defaults. [set] holds the values set from the config
 * console (POST /test/remote-config), sent from the app's next fetch on.
 */
package com.priravik.backend

object RemoteConfig {
    val set: MutableMap<String, String> = java.util.concurrent.ConcurrentHashMap()

    fun values(): Map<String, String> = mapOf(
        // the onboarding before the joint intercity trips
        "sharedOnboarding" to """[{"Type":"SHARED_SEARCH","Title":"Travel together","Description":"Share a ride between cities","Button":"Got it"}]""",
        // the documents asked for after the phone is confirmed (where the login flags ask for the check)
        "userIdentities" to """{"triggerOn":["after_phone_confirm"],"bucketId":"ids","userIdentities":[""" +
            """{"type":"image","code":"id_card_image","required":true,"title":"ID card photo","accept":{"source":["camera"]}},""" +
            """{"type":"input","code":"id_card_number","required":true,"title":"ID card number"}],""" +
            """"errorMessages":[{"code":"id_card_image","message":"Add a photo of your ID card"},""" +
            """{"code":"id_card_number","message":"Enter your ID card number"}]}""",
        // the extra app icons offered in the settings
        "supportedAppIcons" to """["Rocket"]""",
        // the app's own analytics collector (this server)
        "analyticsTransferSettings" to """{"host":"${BackendServer.url}","jsonSchemeVersion":1,""" +
            """"batch":{"sizeLimit":50,"accumulationTime":1},"requiredEvents":[],"eventsForWhichLocationNeeded":[],"inActiveTime":600}""",
        // the nearby drivers on the main screen's map
        "showNearbyDriversOnHomeScreen" to "1",
        // after 10 s of a car order's search, the cancel panel offers to wait longer for a driver (ADD_WAIT_TIME)
        "offerToWaitDriver" to """[{"type":"inCancelPanel","timeInterval":"10"}]""",
    ) + set
}

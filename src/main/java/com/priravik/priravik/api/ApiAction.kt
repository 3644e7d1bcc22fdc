/*
 * Maps each server call to an action string, either a bare name such as "Ping" or a path under
 * "api/" with %s or %d slots, plus the relation tags it carries. Callers fill the slots through
 * format. Format writes into a fresh ActionPath from copy, so the shared entries keep their
 * templates.
 */
package com.priravik.priravik.api

import java.util.Locale

/**
 * Both properties are var to satisfy ActionPath, but each entry is one shared instance, so
 * assigning to an entry's action would change it for every caller; format and copy write only to
 * the object they return.
 */
enum class ApiAction(
    override var action: String,
    override var relations: Array<ActionRelation> = arrayOf()
) : ActionPath {
    /**
     * Placeholder with no action.
     */
    EMPTY(""),

    ACCEPT_OFFER("AcceptOffer", arrayOf(ActionRelation.TRIP)),
    ACCOUNT_MOVEMENTS("AccountMovementsEx"),
    ACQUIRING_ADD_PAY("AcquiringAddPay"),
    ACTIVATE_PROMO("ActivatePromoEx"),
    ADDRESSES_EX("AddressesEx"),
    ADD_WAIT_TIME("AddWaitTime", arrayOf(ActionRelation.TRIP)),
    ALFA_CREATE_BINDING("AlfaCreateBinding"),
    ALFA_DELETE_BINDING("AlfadeleteBinding"),
    BANK_CARDS("GetBankCards"),
    /**
     * Arguments fill the slots strictly by position, so the leading %s comes first:
     * CALCULATE_TRIP.format("a", "b") gives "api/a/v2/order/b/price/calculate".
     */
    CALCULATE("api/%s/v2/order/price/calculate"),
    CALCULATE_TRIP("api/%s/v2/order/%s/price/calculate"),
    CALCULATE_BRO("api/%s/v1/order/price/calculate"),
    CALCULATE_BRO_TRIP("api/%s/v1/order/%s/price/calculate"),
    CALL_TO("CallTo", arrayOf(ActionRelation.TRIP)),
    CANCEL_ORDER("api/%s/v1/order/%s/cancel", arrayOf(ActionRelation.TRIP)),
    CANCEL_REASONS("api/v1/order/cancel/types", arrayOf(ActionRelation.TRIP)),
    CHAT_MESSAGES("ChatMessages", arrayOf(ActionRelation.TRIP)),
    CITIES_EX("CitiesEx"),
    CLEAR_HISTORY_ADDRESSES("ClearHistoryAddresses"),
    CLIENT_GO_OUT("WaitMe", arrayOf(ActionRelation.TRIP, ActionRelation.JOINT_TRIP)),
    CONFIRM_AUTH_KEY("api/v2/login/code/%s/confirm"),
    COUNTRIES("api/v2/countries"),
    CREATED_TICKETS("api/%s/v1/tickets", arrayOf(ActionRelation.TRIP)),
    DECLINE_OFFER("DeclineOffer", arrayOf(ActionRelation.TRIP)),
    EDIT("EditPost"),
    EDIT_STRICT("api/%s/v1/required-fields/edit"),
    CHECK_CPF("api/v1/checkcpf"),
    EMERGENCY_ADD("api/v1/emergency-phones"),
    /**
     * EMERGENCY_EDIT and EMERGENCY_DEL share one template, as do EMERGENCY_ADD and
     * EMERGENCY_PHONES, so the path string alone does not tell them apart.
     */
    EMERGENCY_EDIT("api/v1/emergency-phones/%s"),
    EMERGENCY_DEL("api/v1/emergency-phones/%s"),
    EMERGENCY_PHONES("api/v1/emergency-phones"),
    FAVORITES("Templates"),
    FAVORITES_DEL("TemplateDel"),
    FAVORITES_SET("TemplateSetPost"),
    GET_CALL_CONTACTS("api/v1/order/%s/call/%s/types", arrayOf(ActionRelation.TRIP)),
    GET_CITY("GetCityEx"),
    GET_MAP_ADDRESSES("api/v1/addresses/map"),
    GET_MAP_ADDRESSES_V2("api/v2/addresses/map"),
    GET_MARKER_COLORS("GetMarkerColors"),
    GET_MEET_POINTS("MeetPoints"),
    GET_MY_LOCATION("GetMyLocation"),
    GET_MY_PROMO("GetMyPromoEx"),
    GET_MY_PROMO_OLD("GetMyPromo"),
    GET_PAYMENT_METHODS("GetPaymentMethodsPost", arrayOf(ActionRelation.TRIP)),
    GET_SEND_CODE_TYPES("api/v2/login/code/types"),
    GET_TARIFF_DESCRIPTION("GetTariffDescription"),
    GET_VMESTE_LINK("GetVmesteLoginLinkEx"),
    HELLO("api/%s/v6/login"),
    HISTORY_DELETE("MarkDeleted", arrayOf(ActionRelation.TRIP, ActionRelation.JOINT_TRIP)),
    NEAR_DRIVERS("NearDrivers"),
    NOTIFY("Notify", arrayOf(ActionRelation.TRIP)),
    OFFER_FROM_COMMENT("api/%s/v1/order/suggestion-by-comment"),
    ORDER("api/%s/v1/order/create"),
    ORDER_PAID("OrderPaid", arrayOf(ActionRelation.TRIP)),
    ORDER_SET("api/%s/v1/order/%s/edit"),
    /**
     * ORDER_BRO and ORDER_SET_BRO hold the same templates as ORDER and ORDER_SET; CALCULATE_BRO
     * differs from CALCULATE only in v1 against v2.
     */
    ORDER_BRO("api/%s/v1/order/create"),
    ORDER_SET_BRO("api/%s/v1/order/%s/edit"),
    ORDER_PRICE_EDIT_BRO("api/%s/v1/order/%s/price/edit"),
    PING("Ping"),
    PROFILE("Profile"),
    REPLENISHMENT_INFO("ReplenishmentInfo"),
    SAVE_ORDER_REVIEW_POST("SaveOrderReviewPost"),
    SEND_CHAT_MESSAGE("SendChatMessage", arrayOf(ActionRelation.TRIP)),
    SEND_CODE2("api/v2/login/code/%s/send"),
    SEND_INSTALL_REFERRER("SetInstallInfo"),
    SEND_PUSH_TOKEN("SetPushTokenPost"),
    SEND_RECEIPT("SendReceipt", arrayOf(ActionRelation.TRIP)),
    SEND_TICKET_POST("SendTicketPost"),
    SETTINGS("Settings"),
    SET_DEFAULT_BANK_CARD("SetDefaultBankCard"),
    SET_MESSAGE_STATUS("SetMessageStatusEx", arrayOf(ActionRelation.TRIP)),
    SET_SERVICES("api/%s/v1/order/%s/options/set", arrayOf(ActionRelation.TRIP)),
    START_AUCTION("OpenAuction", arrayOf(ActionRelation.TRIP)),
    STATUS("api/v1/status", arrayOf(ActionRelation.TRIP, ActionRelation.JOINT_TRIP)),
    STOP_AUCTION("CloseAuction", arrayOf(ActionRelation.TRIP)),
    TARIFFS_CALCULATE("api/%s/v1/order/price/calculate-for-tariffs"),
    CARRIERS_CALCULATE("api/%s/v1/order/price/calculate-for-carriers"),
    TEMPLATE_SET_ORDER("TemplateSetOrder"),
    /**
     * This slot and the one in TICKET_RATING are %d, so the second argument must be an integer
     * type such as Int or Long, or String.format throws IllegalFormatConversionException;
     * TICKET_MESSAGES.format("ru", 7) gives "api/ru/v1/ticket/7/messages".
     */
    TICKET_MESSAGES("api/%s/v1/ticket/%d/messages"),
    TICKET_RATING("api/%s/v1/ticket/%d/messages/rating/change"),
    TICKET_TYPES("TicketTypes"),
    TRACK_ORDER("TrackOrderById", arrayOf(ActionRelation.TRIP)),
    TARIFFS("TariffsEx"),

    GET_JOINT_TRIPS_COUNT("api/v1/shared-intercity/search/count", arrayOf(ActionRelation.JOINT_TRIP)),
    GET_JOINT_TRIPS("api/v1/shared-intercity/search", arrayOf(ActionRelation.JOINT_TRIP)),
    GET_JOINT_TRIP_INFO("api/v1/shared-intercity/orders/%s", arrayOf(ActionRelation.JOINT_TRIP)),
    ENTER_JOINT_TRIP("api/v1/shared-intercity/order/%s/enter", arrayOf(ActionRelation.JOINT_TRIP)),
    LEAVE_JOINT_TRIP("api/v1/shared-intercity/order/%s/leave", arrayOf(ActionRelation.JOINT_TRIP)),
    KASPRO_REQUEST_CONFIRM_CODE("api/v1/kaspro/code/request"),
    KASPRO_CHECK_CONFIRM_CODE("api/v1/kaspro/code/confirm"),
    KASPRO_CREATE_ACCOUNT("api/v1/kaspro/account/create"),
    KASPRO_GET_ACCOUNT("api/v1/kaspro/account"),
    KASPRO_REFRESH_ACCOUNT("api/v1/kaspro/account/refresh"),
    KASPRO_GET_TOP_UP_METHODS("api/v1/kaspro/top-up-methods"),
    GET_IDENTITY_REQUIREMENTS("api/v1/IdentityRequirements"),
    /**
     * The three values go into the query string exactly as passed, since format applies no URL
     * encoding.
     */
    GET_STRING_RESOURCE("api/v1/%s/string?prefix=%s&code=%s"),
    GET_CANCEL_TRIP_PENALTY_INFO("api/v1/order/%s/cancel/confirmation", arrayOf(ActionRelation.TRIP)),
    SET_CANCEL_TRIP_PENALTY_BUTTON("api/v1/order/%s/cancel/confirmation/back", arrayOf(ActionRelation.TRIP)),
    PROFILE_DELETE("api/%s/v1/profile/delete"),
    PROFILE_RECOVER("api/%s/v1/profile/recover"),
    SPEED_UP_SEARCH("api/%s/v1/order/%s/search-driver/speed-up", arrayOf(ActionRelation.TRIP)),
    SPEED_UP_SEARCH_CONFIRM("api/%s/v1/order/%s/search-driver/speed-up/%s", arrayOf(ActionRelation.TRIP)),
    DEBT("api/%s/v1/account/debt"),
    DEBT_ORDERS("api/%s/v1/account/debt/orders");

    // A holder of its own for the copied values, so that calls running at once keep their own paths
    fun copy(): ActionPath {
        return object : ActionPath {
            override var action = this@ApiAction.action
            /**
             * toList().toTypedArray() builds a new array, so setting an element of the copy's
             * relations leaves the entry's array unchanged; the ActionRelation values themselves
             * are shared.
             */
            override val relations = this@ApiAction.relations.toList().toTypedArray()
        }
    }

    /**
     * Returns a copy of this entry whose action has its placeholders filled, e.g.
     * CANCEL_ORDER.format("ru", 42) gives "api/ru/v1/order/42/cancel".
     */
    fun format(vararg args: Any): ActionPath {
        val apiAction = copy()
        // Locale.US keeps %d digits in ASCII whatever the device locale. Too few args make
        // String.format throw MissingFormatArgumentException, and extra ones are ignored. A
        // template with no slots comes back as is, so PING.format() still gives "Ping".
        apiAction.action = String.format(Locale.US, apiAction.action, *args)
        return apiAction
    }
}

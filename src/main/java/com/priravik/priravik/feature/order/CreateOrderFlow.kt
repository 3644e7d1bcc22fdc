package com.priravik.priravik.feature.order

/**
 * How an order is created, chosen by the remote config value "createOrderFlow" (upper-cased enum
 * name) for an available auto tariff: the normal button, or a rent-car agreement that must be
 * accepted in a panel or is shown on the main screen. UNKNOWN until the order is known.
 */
enum class CreateOrderFlow {
    UNKNOWN,
    NORMAL,
    AGREEMENT_PANEL,
    AGREEMENT_ON_MAIN
}

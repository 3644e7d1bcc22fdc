/*
 * Results an order check can end in: most are singletons, the two service-tariff cases carry a
 * flag, and each passes an integer code private to the base class.
 */
package app.interactor

sealed class OrderCheckResult(private val error: Int) {
    /**
     * Codes repeat, since this and TimeoutError both pass 10, so results are told apart by type.
     */
    class ServiceTariffError(val isServiceTariff: Boolean) : OrderCheckResult(10)

    object NetworkError : OrderCheckResult(8)
    object TimeoutError : OrderCheckResult(10)
    object ServerError : OrderCheckResult(9)
    object RestrictedOrder : OrderCheckResult(200)
    object Passed : OrderCheckResult(100)
    object CommentRequired : OrderCheckResult(5)
    object InvalidPhone : OrderCheckResult(4)
    object ConflictError : OrderCheckResult(3)
    object OfflineError : OrderCheckResult(1)
    object UnknownError : OrderCheckResult(7)
    object RateLimitError : OrderCheckResult(6)
    object NoTariff : OrderCheckResult(2)
    class ServiceTariffErrorWithFlag(val isServiceTariff: Boolean) : OrderCheckResult(11)
}

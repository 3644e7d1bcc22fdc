package app.interactor

/**
 * Each case carries an integer code, and several share one: ServiceTariffError and TimeoutError
 * both use 10.
 */
sealed class CityChangeError(private val error: Int) {
    class ServiceTariffError(val isServiceTariff: Boolean) : CityChangeError(10)

    object NetworkError : CityChangeError(8)
    object TimeoutError : CityChangeError(10)
    object ServerError : CityChangeError(9)
    object ForbiddenError : CityChangeError(200)
    object NotFoundError : CityChangeError(100)
    object ValidationError : CityChangeError(5)
    object UnauthorizedError : CityChangeError(4)
    object ConflictError : CityChangeError(3)
    object OfflineError : CityChangeError(1)
    object UnknownError : CityChangeError(7)
    object RateLimitError : CityChangeError(6)
    object EmptyResponseError : CityChangeError(2)
    /**
     * Carries the same flag as ServiceTariffError but a distinct code, 11.
     */
    class ServiceTariffErrorWithFlag(val isServiceTariff: Boolean) : CityChangeError(11)
}

/*
 * Evaluates an order's `Status` against its tariffs to decide which contacts, flags and pre-save
 * hint apply. Tariffs are fetched from the repository by the trip's ids, and most checks read only
 * the first tariff returned. Route points are built from the trip with the cached currency code
 * and that first tariff. `mergeTripSources` combines these checks with option and payment data
 * into a single `PriceBlock`. Any non-`Status` trip yields null, false or an empty list.
 */
package app.interactor

import app.common.buildStatusRoutePoints
import app.model.Trip
import app.model.PriceBlock
import app.order.flow.OrderTexts
import com.priravik.base.R
import com.priravik.priravik.struct.Option
import com.priravik.priravik.struct.Tariff
import com.priravik.priravik.struct.route_meta.PointMeta
import com.priravik.priravik.struct.route_meta.RoutePoint
import com.priravik.priravik.struct.status.Status
import storage.KeyValueStore

class EditableTripInteractorImpl(
    private val memoryCache: KeyValueStore,
    private val authInteractor: AuthInteractor,
    private val countryInteractor: CountryRepository,
    private val tariffsInteractor: TariffRepository,
) : TripInteractor {

    /**
     * Reads the cached "CURRENCY" entry and falls back to an empty string when it is absent.
     */
    private val currencyCode: String
        get() = (memoryCache.get("CURRENCY") as String?).orEmpty()

    /**
     * The two option lists test different flags (`isMandatory` here, `isRequired` below), so an
     * option can appear in both lists or in neither.
     */
    private val Status.nonMandatoryOptions: List<Option>
        get() = allOptions(true)
            ?.filterNot { it.isMandatory }
            ?.map { it }.orEmpty()

    private val Status.mandatoryOptions: List<Option>
        get() = allOptions(true)
            ?.filter { it.isRequired }
            ?.map { it }.orEmpty()

    /**
     * Returns the index of the first unfilled point that must be filled, paired with its meta, or
     * null when every such point is set.
     */
    private suspend fun hasEmptyRequiredPoint(trip: Status): Pair<Int, PointMeta?>? {
        val tripRoutePoints = getTripRoutePoints(trip)
        tripRoutePoints.forEachIndexed { index, routePoint ->
            if (routePoint.meta != null) {
                if (routePoint.meta?.required == true) {
                    // обязательная точка обязательно должна быть выбрана
                    if (routePoint.meta?.address.isNullOrEmpty() && routePoint.place == null) {
                        // A required point counts as filled if it has either an address in its
                        // meta or a chosen place.
                        return index to routePoint.meta
                    }
                }
            } else {
                // Точка без мета-данных: первая должна быть задана всегда,
                // вторая — если первый тариф поездки не является доставкой (тип 1)
                val firstPointIsNotSet = index == 0 && tripRoutePoints.firstOrNull()?.place == null
                // Points without meta beyond index 1 are never reported.
                val secondPointIsNotSet = index == 1 && tripRoutePoints.getOrNull(1)?.place == null
                // Example: the second point has no place, but the first tariff is a delivery, so
                // it is skipped and scanning continues.
                if (firstPointIsNotSet || (secondPointIsNotSet && getTripTariffs(trip).firstOrNull()?.isDelivery != true)) {
                    return index to null
                }
            }
        }
        return null
    }

    /**
     * Возвращает имя и телефон отправителя/получателя посылки, если [isTripFinished] вернул true
     * и у поездки есть данные о доставке
     *
     * @param trip Объект, описывающий заказ
     * @param sender Указывает, нужно ли вернуть контакты отправителя или получателя. Отправитель, если значение: true
     */
    override suspend fun getTripContacts(trip: Trip?, sender: Boolean): Pair<String?, String?>? = when {
        // Despite the function name, `isTripFinished` returns whether the first tariff is
        // extendable.
        isTripFinished(trip).not() -> null
        trip is Status -> trip.deliveryInfo?.let {
            if (sender) it.senderName to it.senderPhone
            else it.receiverName to it.receiverPhone
        }
        else -> null
    }

    /**
     * Проверяет, можно ли продлить первый тариф поездки.
     */
    override suspend fun isTripFinished(trip: Trip?): Boolean {
        // Only `isExtendable` on the first tariff is read; false when there are no tariffs.
        if (trip !is Status) return false
        return getTripTariffs(trip)
            .firstOrNull()
            ?.isExtendable ?: false
    }

    override suspend fun getTripTariffs(trip: Trip): List<Tariff> {
        // тарифы есть только у Status
        if (trip !is Status) return emptyList()
        return tariffsInteractor.getTariffsByIds(trip.tariffIds)
    }

    override suspend fun getTripRoutePoints(trip: Trip): List<RoutePoint> = trip.buildStatusRoutePoints(
        currencyCode,
        getTripTariffs(trip).firstOrNull())


    /**
     * The result is the `isDelivery` flag of the first tariff, or false when the trip has no
     * tariffs.
     */
    override suspend fun isTripCancelable(trip: Trip?): Boolean {
        if (trip !is Status) return false
        return getTripTariffs(trip)
            .firstOrNull()
            ?.isDelivery
            ?: false
    }



    override suspend fun isTripPaid(trip: Trip): Boolean {
        if (trip is Status) {

            // Unlike the other checks, this one looks at every tariff for a delivery one, not only
            // the first.
            val tariffs = tariffsInteractor.getTariffsByIds(trip.tariffIds)

            // Есть ли среди тарифов поездки тариф доставки (тип 1)
            val hasDeliveryTariff = tariffs.firstOrNull { it.isDelivery }?.let { true } ?: false
            val responseRoutePoints = trip.routePointResponses


            // Example: responses [point] with a delivery tariff gives true; [null, point] without
            // one gives true through the second clause; [point] without a delivery tariff gives
            // false.
            val isHaveRequiredRoutePoints = (responseRoutePoints.size >= 1 && responseRoutePoints.firstOrNull() != null && hasDeliveryTariff) ||
                    (responseRoutePoints.size >= 2 && responseRoutePoints.filterNotNull().isNotEmpty())
            return isHaveRequiredRoutePoints
        }
        return false
    }

    /**
     * Определяет, что нужно показать перед сохранением поездки [value], измененной относительно [source]
     */
    override suspend fun mergeTripSources(source: Trip?, value: Trip?): PriceBlock? {
        if (value is Status) {
            // A null or non-`Status` source leaves `trip` null, so the delivery lookup requests id
            // 0 and the payment comparison sees a null method.
            val trip = source?.let { runCatching { it as? Status }.getOrNull() }
            // Есть ли служба доставки у первого тарифа исходной поездки
            val deliveryService = tariffsInteractor
                .getTariffsByIds(listOf(trip?.tariffIds?.firstOrNull() ?: 0))
                .firstOrNull()
                ?.deliveryServiceId

            val hasDeliveryService = deliveryService != null

            val emptyPoint = hasEmptyRequiredPoint(value)
            // Order of priority: missing point, required options, non-mandatory options, a new
            // GooglePay selection, then the empty state.
            return when {
                emptyPoint == null -> when {
                    value.mandatoryOptions.isNotEmpty() -> {
                        val options = value.mandatoryOptions
                        PriceBlock.HintText { options.firstOrNull()?.name }
                    }
                    value.nonMandatoryOptions.isNotEmpty() -> {
                        val options = value.nonMandatoryOptions
                        PriceBlock.TitleText { context ->
                            context?.let { options.firstOrNull()?.getDisplayName(it) }
                        }
                    }
                    // Fires only when the payment method changed to "GooglePay", so the "Cash"
                    // fallback cannot be reached here.
                    trip?.paymentMethod != value.paymentMethod && value.paymentMethod == "GooglePay" -> {
                        PriceBlock.PaymentType(
                            value.paymentMethod ?: "Cash",
                            countryInteractor.findCountryByCityId(
                                authInteractor.getUser().city?.id,
                                countryInteractor.getCountries(true)
                            )
                        )
                    }

                    else -> {
                        PriceBlock.EmptyState
                    }
                }
                // незаданная точка определяется повторно, подсказка строится по новому результату
                else -> hasEmptyRequiredPoint(value)?.let { point ->
                    PriceBlock.SubtitleText { context ->
                        when {
                            // The lambdas run later with a context; without one, every branch
                            // yields null.
                            point.first == 0 && point.second == null -> OrderTexts.pointHint(
                                context ?: return@SubtitleText null,
                                isFrom = true,
                                hasDeliveryService = hasDeliveryService
                            )
                            point.first == 1 && point.second == null -> OrderTexts.pointHint(
                                context ?: return@SubtitleText null,
                                isFrom = false,
                                hasDeliveryService = hasDeliveryService
                            )
                            // Reached for a point that has meta and a blank address; the city name
                            // is lowercased into the message.
                            point.second?.address.isNullOrBlank() && context != null -> context.getString(
                                R.string.SelectPoint,
                                point.second?.cityName?.lowercase().orEmpty()
                            )
                            else -> null
                        }
                    }
                }
            }
        }
        return null
    }


    /**
     * Collects ids only when `allowedChanges` is present; otherwise the list stays empty even for
     * a `Status`.
     */
    override suspend fun getTripTariffIds(trip: Trip): ArrayList<Int> {
        return when (trip) {
            is Status -> {
                val ids = ArrayList<Int>()
                trip.allowedChanges?.apply {
                    if (isCancelable != true){
                        ids.add(274)
                    }
                    // Uses `allOptions()` without the argument passed in the option properties
                    // above.
                    trip.allOptions()?.let { allOptions ->
                        if (isEditable != true){
                            // Example: `isCancelable` false, `isEditable` null, options with ids
                            // [274, 5] gives [274, 5], with 274 added only once.
                            ids.addAll(allOptions.filter { it.id != 274 }.map { it.id })
                        }
                    }
                }
                ids
            }
            else -> ArrayList()
        }
    }
}

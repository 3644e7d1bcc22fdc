/*
 * Turns each OrderCheckResult into the OrderState the screen should show, or null when none
 * applies. `map` picks one private handler per result subtype. The handlers read the current order
 * draft from `repository` and point and option data from `orderInteractor`. They also ask
 * `tariffsInteractor` for a carrier name and `countryInteractor` for the user's country. Several
 * states hold a lambda that takes a nullable context and builds the text only when it is called,
 * giving null when no context is passed.
 */
package app.interactor

import app.data.OrderDraft
import app.model.OrderState
import app.order.flow.OrderTexts
import com.priravik.base.R
import com.priravik.priravik.struct.Order

/**
 * Map domain errors into UI state payloads.
 */
class CheckOrderInteractorImpl(
    private val repository: OrderDraft,
    private val orderInteractor: OrderInteractor,
    private val tariffsInteractor: TariffRepository,
    private val countryInteractor: CountryRepository
) : CheckOrderInteractor {

    /**
     * A null result means no state for that check. Any subtype not listed here falls to the else
     * branch and gets HiddenState.
     */
    override suspend fun map(value: OrderCheckResult): OrderState? = when (value) {
        is OrderCheckResult.Passed -> handleCloseScreen(value)
        is OrderCheckResult.ServerError -> handleTariffCode(value)
        is OrderCheckResult.RestrictedOrder -> handleCheckOrderResult(value)
        is OrderCheckResult.ServiceTariffError -> handlePointSelection(value)
        is OrderCheckResult.ServiceTariffErrorWithFlag -> handlePointMeta(value)
        is OrderCheckResult.OfflineError -> handleOrderPrice(value)
        is OrderCheckResult.NoTariff -> handleSelectTariffMessage(value)
        is OrderCheckResult.ConflictError -> handleCancel(value)
        is OrderCheckResult.InvalidPhone -> handleInvalidPhone(value)
        is OrderCheckResult.CommentRequired -> handleTariffName(value)
        is OrderCheckResult.RateLimitError -> handleReserveState(value)
        is OrderCheckResult.UnknownError -> handleOptionDescription(value)
        is OrderCheckResult.NetworkError -> handleOptionText(value)
        is OrderCheckResult.TimeoutError -> handleNoAction(value)
        else -> OrderState.HiddenState()
    }


    private suspend fun handlePointSelection(e: OrderCheckResult.ServiceTariffError): OrderState? {    //region ServiceTariffError
        // `pointMeta` is read as a pair: `first` is compared with 0 and `second` is a point that
        // may be null.
        val m = orderInteractor.pointMeta
        return when {
            // `m?.first == 0` is false when `m` is null, so inside this branch `m` is non-null.
            m?.first == 0 -> OrderState.FromPointHintState { context ->
                m.second.let { point ->
                    if (point == null)
                        // With no point in the pair, the hint comes from OrderTexts.pointHint with
                        // `true`; handlePointMeta passes `false` here instead.
                        context?.let { OrderTexts.pointHint(it, true, e.isServiceTariff) }
                    else if (point.address.isNullOrBlank())
                        // A point with a blank address gets the SelectPoint text filled with its
                        // name in lowercase. Locale.ROOT keeps the lowercasing the same on every
                        // device locale, and a null name becomes "". A point with an address gets
                        // no text.
                        context?.getString(
                            R.string.SelectPoint,
                            point.name?.lowercase(java.util.Locale.ROOT) ?: ""
                        )
                    else
                        null
                }
            }

            // A pair whose `first` is not 0 gives DefaultState, and a missing pair gives null.
            m != null -> OrderState.DefaultState()
            else -> null
        }
    }


    private suspend fun handleOptionText(e: OrderCheckResult.NetworkError): OrderState? {    //region NetworkError
        return OrderState.SelectedOptionNameState { context ->
            context?.let {
                // Only the first selected option is named. The result is null when there are no
                // selected options or no context.
                orderInteractor.selectedOptions.firstOrNull()?.getDisplayName(context)
            }
        }
    }

    private suspend fun handleNoAction(e: OrderCheckResult.TimeoutError): OrderState? {    //region TimeoutError
        // Returns EmptyState without using the result.
        return OrderState.EmptyState()
    }

    private suspend fun handleTariffCode(e: OrderCheckResult.ServerError): OrderState? {
        // The observed value must be an Order; otherwise the `as` cast throws.
        val order = repository.observeOrder().value as Order
        // The id is null when the order has no tariffs, and that null is still passed to
        // getCarrierName.
        val tariffCode = order.tariffs?.firstOrNull()?.id
        val tariffName = tariffsInteractor.getCarrierName(tariffCode)
        return OrderState.CharSequenceState(tariffName)
    }

    private suspend fun handleCheckOrderResult(e: OrderCheckResult.RestrictedOrder): OrderState? {    //region RestrictedOrder
        // The payment type falls back to "Cash" when there is no payment method or no type, so
        // orders without a method never match GooglePay.
        val pName = (repository.observeOrder().value as Order).paymentMethod?.type ?: "Cash"
        // The match ignores case, so "googlepay" also counts. Every other payment type returns
        // null.
        if (pName.equals("GooglePay", ignoreCase = true)) {
            val country = countryInteractor.getUserCountry()
            return OrderState.TypedCountryState(pName, country)
        }
        return null
    }
    //endregion


    private suspend fun handleCloseScreen(e: OrderCheckResult.Passed): OrderState? {    //region Passed
        // Returns ClearState without using the result.
        return OrderState.ClearState()
    }
    //endregion


    private suspend fun handleTariffName(e: OrderCheckResult.CommentRequired): OrderState? {    //region CommentRequired
        val order = repository.observeOrder().value as Order
        // Skips tariffs with a null or blank name. For example, tariffs named "" and "Comfort"
        // give "Comfort". If no tariff has a name, the hint is null.
        val tariffName = order.tariffs?.firstOrNull { !it.name.isNullOrBlank() }?.name
        return OrderState.HintState(tariffName)
    }
    //endregion


    private suspend fun handleInvalidPhone(e: OrderCheckResult.InvalidPhone): OrderState? {    //region InvalidPhone
        // The phone error text is read from resources only when the lambda is called with a
        // context.
        return OrderState.InvalidPhoneState { context ->
            context?.getString(R.string.enter_valid_phone)
        }
    }

    private suspend fun handleCancel(e: OrderCheckResult.ConflictError): OrderState? {    //region ConflictError
        // Returns LoadingState without using the result.
        return OrderState.LoadingState()
    }

    private suspend fun handleOrderPrice(e: OrderCheckResult.OfflineError): OrderState? {    //region OfflineError
        // Reports the point index currently selected in `orderInteractor`.
        return OrderState.SelectedPointIndexState(orderInteractor.selectedPointIndex)
    }

    private suspend fun handleOptionDescription(e: OrderCheckResult.UnknownError): OrderState? {    //region UnknownError
        // Uses only the first option. The description is null when there are no options.
        val option = orderInteractor.options.firstOrNull()
        return OrderState.TextState(option?.description)
    }

    private suspend fun handleReserveState(e: OrderCheckResult.RateLimitError): OrderState? {    //region RateLimitError
        // Hands the default options from `orderInteractor` to the state.
        return OrderState.OptionsState(orderInteractor.defaultOptions)
    }

    private suspend fun handleSelectTariffMessage(e: OrderCheckResult.NoTariff): OrderState? {    //region NoTariff
        // Returns null instead of the message when no context is given.
        return OrderState.SelectTariffState { context ->
            context?.getString(R.string.SelectTariffMsg)
        }
    }

    private suspend fun handlePointMeta(e: OrderCheckResult.ServiceTariffErrorWithFlag): OrderState? {    //region ServiceTariffErrorWithFlag
        val m = orderInteractor.pointMeta
        return when {
            // Works like handlePointSelection, but this branch is taken when `first` is 1 and it
            // builds a ToPointHintState.
            m?.first == 1 -> OrderState.ToPointHintState { context ->
                m.second.let { point ->
                    if (point == null)
                        context?.let { OrderTexts.pointHint(it, false, e.isServiceTariff) }
                    else if (point.address.isNullOrBlank())
                        context?.getString(
                            R.string.SelectPoint,
                            point.name?.lowercase(java.util.Locale.ROOT) ?: ""
                        )
                    else
                        null
                }
            }

            // Other pairs are split by the point's type. For example, pair (2, point of type
            // "marketplace") gives IndexState(2), while a null point or any other type gives
            // DefaultState.
            m == null -> null
            else -> if (m.second?.type == "marketplace")
                OrderState.IndexState(m.first)
            else
                OrderState.DefaultState()
        }
    }
}

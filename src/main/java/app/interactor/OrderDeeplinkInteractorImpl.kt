package app.interactor

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.common.buildRoutePoints
import app.data.OrderDeeplinkRepository
import app.data.OrderDraft
import app.ui2.MapProvider
import app.model.OrderDeeplink
import storage.KeyValueStore
import app.map.utils.MapUtils
import java.util.regex.Pattern

/**
 * Routes a stored order deeplink to a handler chosen by the URI's scheme or host. Every path
 * answers true or false, and an exception turns into false.
 */
internal class OrderDeeplinkInteractorImpl(
    private val memoryCache: KeyValueStore,
    private val orderRepository: OrderDraft,
    private val orderDeeplinkRepository: OrderDeeplinkRepository,
    private val authInteractor: AuthInteractor,
    private val orderInteractor: OrderInteractor,
    private val addressesInteractor: RoutePointInteractor,
) : OrderDeeplinkInteractor {

    /**
     * Reads the cached value under the "CURRENCY" key and falls back to an empty string when it is
     * missing or null.
     */
    private val currency: String
        get() = memoryCache["CURRENCY"] as String? ?: ""

    /**
     * Passes the link to the order interactor only when a context is present, but always notifies
     * the auth interactor and reports true.
     */
    private suspend fun createOrderFromDeepLink(
        context: Context?,
        deepLink: Uri,
        mapType: MapProvider = MapProvider.DEFAULT,
    ): Boolean {
        context?.apply { orderInteractor.handleDeepLink(this, deepLink, mapType) }
        authInteractor.notifyAction("order", null)
        return true
    }

    /**
     * Takes the first coordinate pair and sets its address as a route point; for example
     * "geo:55.75,37.61" gives lat 55.75 and lon 37.61. Any parse or lookup exception yields false.
     */
    private suspend fun createOrderFromGeo(deepLink: String): Boolean = runCatching {
        // "lat,lon" pair, each part optionally signed and fractional
        val matcher = Pattern.compile("([+-]?\\d+(?:\\.\\d+)?),\\s?([+-]?\\d+(?:\\.\\d+)?)")
            .matcher(deepLink)
        if (matcher.find()) {
            val lat = matcher.group(1)?.toDouble() ?: 0.0
            val long = matcher.group(2)?.toDouble() ?: 0.0

            // Uses the last route point that has no meta or has meta type "point"; the index is -1
            // when none match.
            val order = orderRepository.order
            // index of the last route point that is a plain point (or has no meta)
            val index = order.buildRoutePoints(currency)
                .indexOfLast { routePoint -> routePoint.meta == null || routePoint.meta?.type == "point" }
            // Stops when either coordinate is exactly 0.0, which is also the default for a missing
            // group, or when no point qualifies.
            if (lat == 0.0 || long == 0.0 || index < 0) return@runCatching false
            // MapUtils.createLocation is given the longitude first.
            val location = MapUtils.createLocation(long, lat)
            val tariffIds = order.tariffs?.map { it.id }?.toIntArray()
            // Takes the address at the same index in the first tariff's route meta; a null at any
            // step leaves it null.
            val category = order.tariffs
                ?.firstOrNull()
                ?.routeMeta
                ?.points
                ?.getOrNull(index)
                ?.address
            val mapAddress = addressesInteractor.getMapAddresses(
                index,
                location,
                null,
                null,
                tariffIds,
                category,
                order.city?.id?.toString()
            )
            // Only the first address found is used. With no result the order stays unchanged and
            // the call returns false.
            val point = mapAddress?.addresses?.firstOrNull()
            if (point != null) {
                orderInteractor.setPoint(index, point)
                true
            } else false
        } else false
    }.getOrElse { false }

    /**
     * Reports true without checking what handling the intent did.
     */
    private suspend fun createOrderFromIntent(intent: Intent): Boolean {
        orderInteractor.handleIntent(intent)
        authInteractor.notifyAction("order", null)
        return true
    }

    override suspend fun storeValue(context: Context?, value: OrderDeeplink?): Boolean = runCatching {
        // Rejects null values and already finished ones. This return exits storeValue itself,
        // because runCatching is inline.
        if (value?.isFinished != false) return false
        // Stores the result of finish() before dispatching, so the repository is updated even when
        // a handler later fails or returns false.
        orderDeeplinkRepository.setDeeplink(value?.finish())
        val uri = value?.uri
        val intent = value?.intent
        uri?.run {
            val link = toString()
            if (link.isNotEmpty()) {
                // Branches are tried in order, so a geo scheme is chosen before any host match.
                when {
                    scheme == "geo" -> createOrderFromGeo(link)
                    host == "order.host.example" -> createOrderFromDeepLink(
                        context,
                        this,
                        MapProvider.TAXIMAXIM
                    )
                    host == "gmm1" -> createOrderFromDeepLink(
                        context,
                        this,
                        MapProvider.GOOGLE
                    )
                    host == "order" -> {
                        // When the intent action is missing or blank, the URI goes through the
                        // default map provider; otherwise the intent is handled.
                        if (intent?.action.isNullOrBlank()) createOrderFromDeepLink(
                            context,
                            this
                        ) else if (intent != null) createOrderFromIntent(intent) else false
                    }
                    else -> false
                }
            } else false
        } ?: false
    }.getOrElse { false }

}

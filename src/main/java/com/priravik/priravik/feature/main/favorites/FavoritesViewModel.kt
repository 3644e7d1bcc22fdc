/*
 * Backs a favorites screen: it loads saved route templates for the signed-in account and exposes
 * them, paired with the account's city id, through LiveData. A chosen template becomes either an
 * order or a pending-order event. The init block uses a cached list when there is one and
 * otherwise fetches after a short delay. updateFavorites refetches unless that first load or an
 * earlier refresh is still running. Clearing and reordering call the interactor, then refresh
 * through updateFavorites on success.
 */
package com.priravik.priravik.feature.main.favorites

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.priravik.base.R
import com.priravik.priravik.feature.core.ScopedViewModel
import com.priravik.priravik.struct.Template
import com.priravik.priravik.struct.route_meta.RoutePoint
import app.common.buildRoutePoints
import app.data.OrderDraft
import app.interactor.AuthInteractor
import app.interactor.FavoritesTemplatesInteractor
import app.interactor.OrderInteractor
import app.interactor.RoutePointController
import app.ui.misc.ObserverTrackingLiveData
import utils.setValueAnyway
import storage.KeyValueStore
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class FavoritesViewModel(
    private val memoryCache: KeyValueStore,
    private val favoritesInteractor: FavoritesTemplatesInteractor,
    private val authInteractor: AuthInteractor,
    private val orderRepository: OrderDraft,
    private val orderInteractor: OrderInteractor,
    private val suggestAddressInteractor: RoutePointController
) : ScopedViewModel() {

    /**
     * Initial fetch started from init when the cache is empty; updateFavorites checks it so a
     * refresh never overlaps it.
     */
    private var favoritesJob: Job? = null
    /**
     * Latest refresh started by updateFavorites, checked the same way so only one refresh runs at
     * a time.
     */
    private var updateJob: Job? = null

    private val _isAuthorized = MutableLiveData<Boolean>()
    val isAuthorized: LiveData<Boolean> = _isAuthorized

    private val _isSaving = MutableLiveData<Boolean>()
    val isSaving: LiveData<Boolean> = _isSaving

    private val _isSignedIn = MutableLiveData<Boolean>()
    val isSignedIn: LiveData<Boolean> = _isSignedIn

    private val _errorEvent = ObserverTrackingLiveData<Unit>()
    val errorEvent: LiveData<Unit> = _errorEvent

    private val currentCityId: Int?
        get() = this.authInteractor.getAccount().city?.id

    /**
     * The city id is stored with the list so updateFavorites can tell whether the account's city
     * changed since the last load.
     */
    private val _favoritesData = MutableLiveData<Pair<List<Template>, Int?>>()
    val favoritesData: LiveData<Pair<List<Template>, Int?>> = _favoritesData

    private val _isEmpty = MutableLiveData<Boolean>()
    val isEmpty: LiveData<Boolean> = _isEmpty

    private val _selectedIdEvent = ObserverTrackingLiveData<Long>()
    val selectedIdEvent: LiveData<Long> = _selectedIdEvent

    private val _pendingOrderEvent = ObserverTrackingLiveData<Pair<Long, List<RoutePoint>>>()
    val pendingOrderEvent: LiveData<Pair<Long, List<RoutePoint>>> = _pendingOrderEvent

    private val _message = ObserverTrackingLiveData<String>()
    val message: LiveData<String> = _message

    init {
        // updateAuthState posts both auth flags; when logged out, the list is set to empty with
        // isEmpty false and nothing is fetched.
        if (updateAuthState()) {
            val favouritesListCached =
                memoryCache["Favorites"] as? List<Template> ?: emptyList()
            if (favouritesListCached.isNotEmpty()) {
                _isEmpty.setValueAnyway(false)
                _isSignedIn.postValue(true)
                _favoritesData.setValueAnyway(Pair(favouritesListCached, currentCityId))
            } else {
                _isEmpty.setValueAnyway(true)
                _isSignedIn.setValueAnyway(false)
                // Empty cache: the empty state is shown, then after 500 ms the templates are
                // fetched and posted with the current city id.
                favoritesJob = launch {
                    delay(500)
                    val request = favoritesInteractor.getTemplates(true)
                    _isEmpty.postValue(false)
                    _isSignedIn.postValue(true)
                    _favoritesData.postValue(Pair(request, currentCityId))
                }
            }
        } else {
            _isEmpty.setValueAnyway(false)

            _favoritesData.setValueAnyway(
                Pair(
                    emptyList(),
                    currentCityId
                )
            )
        }
    }

    private val currencyCode: String?
        get() = memoryCache["CURRENCY"] as? String

    /**
     * Posts the same logged-in value to both isAuthorized and isSignedIn and returns it to the
     * caller.
     */
    private fun updateAuthState(): Boolean {
        val isAuthorized = authInteractor.isLoggedIn()
        _isAuthorized.postValue(isAuthorized)
        _isSignedIn.postValue(isAuthorized)
        return isAuthorized
    }

    fun selectFavorite(favoriteId: Long, extraId: Int? = null) {
        launch {
            val order = orderRepository.order
            val routePoints = order.buildRoutePoints(currencyCode)
            // Counts route points with no meta or with meta type "point"; for example, three
            // points where two have null meta give 2.
            val isEmptyPoints =
                routePoints.filter { (it.meta == null) || (it.meta?.type == "point") }.size
            val templates = favoritesInteractor.getFavoriteTemplates()
            val favoriteKind = templates.firstOrNull { it.id == favoriteId }?.kind
            // True when the template's kind is not 0, which includes a null kind when no template
            // matches favoriteId, and at least two such points exist. Kind 1 with a count of 2
            // asks; kind 0 never does.
            val isShouldAskInterval =
                (favoriteKind != 0) && (isEmptyPoints > 1)
            if (isShouldAskInterval && extraId == null) {
                // With no extraId yet, the id and points go to the pending-order event; a later
                // call passing extraId goes on to create the order.
                _pendingOrderEvent.postValue(favoriteId to routePoints)
            } else {
                // Cancels the route point controller before creating the order from the favorite,
                // then emits the selected id.
                suggestAddressInteractor.cancel()
                orderInteractor.createOrderFromFavorite(favoriteId, extraId)
                _selectedIdEvent.postValue(favoriteId)
            }
        }
    }

    fun updateFavorites() {
        // Calls made while either job is active are dropped, not queued.
        if (favoritesJob?.isActive == true || updateJob?.isActive == true) return
        if (updateAuthState()) {
            updateJob = launch {
                val cityId = favoritesData.value?.second
                // A null value also counts as a change when the account has a city; the empty
                // state is then shown for 500 ms before fetching.
                if (cityId != currentCityId) {
                    _isEmpty.postValue(true)
                    _isSignedIn.postValue(false)
                    delay(500)
                }

                val request = favoritesInteractor.getTemplates(true)
                _isEmpty.postValue(false)
                _isSignedIn.postValue(true)
                _favoritesData.postValue(Pair(request, currentCityId))
            }
        }
    }

    fun clearHistoryAddresses(context: Context) {
        launch {
            val message = favoritesInteractor.clearTemplates()
            // A null result or success false falls back to the generic error string from the given
            // context.
            if (message?.success == true) {
                updateFavorites()
                _message.postValue(message.message ?: "")
            } else {
                _message.postValue(context.getString(R.string.ProgramErrorMsg))
            }
        }
    }

    fun favoriteSetOrder(fromId: Long, toId: Long, favorites: List<Template>) {
        // isSaving is false during the swap and true afterwards, whatever the outcome.
        _isSaving.postValue(false)
        launch {
            val wasSuccessfull = favoritesInteractor.swapFavorites(fromId, toId)

            if (!wasSuccessfull) {
                _errorEvent.postValue(Unit)
            }
            _isSaving.postValue(true)
            // The list is refreshed only after a successful swap, and updateFavorites may still
            // skip it if a load is running.
            if (wasSuccessfull) updateFavorites()
        }
    }
}

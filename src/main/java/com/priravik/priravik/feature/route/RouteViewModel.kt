package com.priravik.priravik.feature.route

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.adapter.RouteAdapterItem
import app.routepoint.FromRoutePointContent
import app.routepoint.ToRoutePointContent
import braritix.BrariTixPanel
import com.priravik.priravik.feature.core.ScopedViewModel
import com.priravik.priravik.struct.EditRoutePanelConfig
import com.priravik.priravik.struct.route_meta.RoutePoint
import delivery.DeliveryOptions

/**
 * The route of an order being built (OrderRoutePointsViewModel) or of a trip being edited
 * (TripRoutePointsViewModel), as RoutePointsHelper and the route panels see it: the state of the
 * pickup and destination views and the point operations (search, move, remove, comment, contact,
 * meet point, delivery details, the edit panel). The state is overridden by each route; the
 * operations default to doing nothing where a route has no such step.
 */
abstract class RouteViewModel : ScopedViewModel() {

    // ---- state of the route views ----
    abstract val pointsLive: LiveData<FromRoutePointContent>
    abstract val mapStateLive: LiveData<ToRoutePointContent>
    abstract val titleLive: LiveData<Pair<CharSequence, CharSequence>>
    abstract val subtitleLive: LiveData<Pair<CharSequence, CharSequence>>
    abstract val loadingLive: LiveData<Boolean>
    abstract val progressVisibleLive: LiveData<Boolean>
    abstract val routeValidLive: LiveData<Boolean>
    abstract val pointCountLive: LiveData<Int>
    abstract val buttonVisibleLive: LiveData<Boolean>
    // One state under three names: whether the pickup shows its comment chip, which the order's route names
    // pointRemovableLive, the trip's pointsChangedLive and RoutePointsHelper commentVisibleLive.
    open val pointRemovableLive: LiveData<Boolean> = MutableLiveData<Boolean>()
    open val pointsChangedLive: LiveData<Boolean> get() = pointRemovableLive
    open val commentVisibleLive: LiveData<Boolean> get() = pointsChangedLive

    // ---- point operations ----
    open suspend fun isAuthorized(): Boolean = true

    /** A confirmation to show before a point is edited, or null to edit at once. */
    open suspend fun getPointHint(index: Int?): CharSequence? = null

    open suspend fun getPointTitle(context: Context?): String? = null

    open suspend fun movePoint(fromIndex: Int, toIndex: Int) {}

    open suspend fun removePoint(index: Int) {}

    /** The comment of the point at index; null clears it. */
    open suspend fun updatePointText(index: Int, text: String?) {}

    /** The contact of the sender (first point) or of the recipient. */
    open suspend fun setPointContact(sender: Boolean, name: String?, phone: String?) {}

    open suspend fun canSave(): Boolean = true

    open suspend fun tryToOpenMarketPlace(context: Context?): String? = null

    /** The delivery details sheet of a point, or null when the route has none. */
    open suspend fun resolvePoint(arg: RoutePoint?): DeliveryOptions? = null

    open suspend fun selectBrariTix(targetTo: Int, defaultString: String, listener: BrariTixPanel.Listener): BrariTixPanel? = null

    open suspend fun createEditPanel(argument: EditRoutePanelFragment.Listener?): EditRoutePanelFragment =
        EditRoutePanelFragment.newInstance(EditRoutePanelConfig(), ArrayList(), argument)

    /** The extras of the address search for the point at position. */
    open suspend fun getSearchAddressDataBundle(context: Context?, position: Int, item: RouteAdapterItem?): Bundle = Bundle()

    suspend fun loadSearchExtras(context: Context?, position: Int): Bundle =
        getSearchAddressDataBundle(context, position, null)

    suspend fun addressSearchArgs(context: Context?, position: Int): Bundle =
        getSearchAddressDataBundle(context, position, null)
}

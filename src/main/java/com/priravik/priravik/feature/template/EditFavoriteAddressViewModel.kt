/*
 * Drives a screen that adds or edits one favourite address template, exposing each piece of screen
 * state as a read-only LiveData backed by a private mutable one. loadFavorite must run first: it
 * fetches the template, or none, fills title, delete visibility, name, suggestions, city point and
 * button text, then stores the working template. Later setters, save and removal act on that
 * stored template. The setters change it in place and republish the city point, while save
 * validates it, sends it and signals finished. Values produced off the main thread are posted, so
 * observers may receive them slightly later.
 */
package com.priravik.priravik.feature.template

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.analytics3.RoutePointListener
import app.common.randomElement
import app.interactor.AuthInteractor
import app.interactor.FavoritesTemplatesInteractor
import app.ui.misc.ObserverTrackingLiveData
import app.ui2.AppUtils
import com.priravik.base.R
import com.priravik.priravik.feature.address_search.AddressSearchArgsFactory
import com.priravik.priravik.feature.core.ScopedViewModel
import com.priravik.priravik.struct.RoutePointResponse
import com.priravik.priravik.struct.SuccessMessageResponse
import com.priravik.priravik.struct.Template
import com.priravik.priravik.struct.route_meta.RoutePoint
import kotlinx.coroutines.launch
import braritix.BrariTixPanel

class EditFavoriteAddressViewModel(
    private val authInteractor: AuthInteractor,
    private val favoritesInteractor: FavoritesTemplatesInteractor,
    private val favoritesAnalytics: RoutePointListener
) : ScopedViewModel() {

    /**
     * Stays null until loadFavorite's coroutine finishes; until then the setters and
     * removeFavorite do nothing, and save reports the missing-name error.
     */
    private var currentTemplate : Template? = null

    private val mutableLoading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = mutableLoading

    /**
     * Also serves as the busy flag while save is sending, not only during deletion.
     */
    private val mutableRemoving = ObserverTrackingLiveData<Boolean>()
    val removing: LiveData<Boolean> = mutableRemoving

    private val mutableTitle = MutableLiveData<String>()
    val title: LiveData<String> = mutableTitle

    private val mutableDeleteVisible = MutableLiveData<Boolean>()
    val deleteVisible: LiveData<Boolean> = mutableDeleteVisible

    private val mutableName = MutableLiveData<String?>()
    val name: LiveData<String?> = mutableName

    /**
     * First is every existing template name; second is a random one of those names for a new
     * template (null when there are none), or the template's color when editing.
     */
    private val mutableSuggestions = MutableLiveData<Pair<List<String>, String?>>()
    val suggestions: LiveData<Pair<List<String>, String?>> = mutableSuggestions

    /**
     * Pairs the account's city id with the template's first route point, or null for a new
     * template.
     */
    private val mutableCityPoint = MutableLiveData<Pair<Int?, RoutePointResponse?>>()
    val cityPoint: LiveData<Pair<Int?, RoutePointResponse?>> = mutableCityPoint

    private val mutableButtonText = MutableLiveData<String>()
    val buttonText: LiveData<String> = mutableButtonText

    private val mutableFinished = ObserverTrackingLiveData<Unit>()
    val finished: LiveData<Unit> = mutableFinished

    private val mutableError = ObserverTrackingLiveData<String>()
    val error: LiveData<String> = mutableError

    private val mutableSaved = ObserverTrackingLiveData<SuccessMessageResponse>()
    val saved: LiveData<SuccessMessageResponse> = mutableSaved

    // Sets the value directly on the main thread, posts it from any other thread
    private inline fun <T> T.setForMain(liveData: MutableLiveData<T>) {
        if (AppUtils.isMainThread()) {
            liveData.value = this
        } else {
            liveData.postValue(this)
        }
    }

    fun loadFavorite(context: Context, favoriteId: Long?) {
        // Assigned with value, not posted, so loadFavorite has to be called on the main thread.
        mutableLoading.value = true
        launch {
            // A null id means add mode; an id the interactor cannot resolve to a template also
            // falls through to add mode.
            var editFavorite = if (favoriteId == null) null else
                favoritesInteractor.getTemplate(favoriteId)

            if (editFavorite == null) {
                context.getString(R.string.add_address).setForMain(mutableTitle)
                false.setForMain(mutableDeleteVisible)
                favoritesInteractor.getTemplateNames()?.toList().orEmpty().let {
                    (it to it.takeIf { names -> names.isNotEmpty() }?.randomElement()).setForMain(mutableSuggestions)
                }
                (authInteractor.getAccount().city?.id to null).setForMain(mutableCityPoint)
                context.getString(R.string.AddToFavorites).setForMain(mutableButtonText)
            }
            else {
                context.getString(R.string.edit_address).setForMain(mutableTitle)
                true.setForMain(mutableDeleteVisible)
                editFavorite.name.setForMain(mutableName)
                favoritesInteractor.getTemplateNames()?.toList().orEmpty().let {
                    (it to editFavorite.color).setForMain(mutableSuggestions)
                }
                (authInteractor.getAccount().city?.id to editFavorite.routePoints?.firstOrNull())
                    .setForMain(mutableCityPoint)
                context.getString(R.string.Save).setForMain(mutableButtonText)
            }

            // In add mode a fresh Template is stored so the setters and save have something to
            // fill.
            currentTemplate = editFavorite ?: Template()
            false.setForMain(mutableLoading)
        }
    }

    suspend fun removeFavorite() {
        (currentTemplate ?: return).id?.toLong()?.apply {
            true.setForMain(mutableRemoving)
            // The deletion response goes to saved, so the screen handles it the same way as other
            // success messages.
            mutableSaved.postValue(favoritesInteractor.deleteTemplates(arrayListOf(this)))
            false.setForMain(mutableRemoving)
        }


    }

    suspend fun save(context: Context) {
        val currentTemplate = currentTemplate
        // An empty name first gets fillDefaultName; only if it is still empty afterwards is the
        // error published and nothing sent.
        if (currentTemplate?.name.isNullOrEmpty()) {
            currentTemplate?.fillDefaultName()
        }
        if (currentTemplate?.name.isNullOrEmpty()) {
            context.getString(R.string.specify_favorite_name).setForMain(mutableError)
            return
        }
        // A template without a first route point is rejected before any request is built.
        if (currentTemplate?.routePoints?.firstOrNull() == null) {
            context.getString(R.string.specify_favorite_address).setForMain(mutableError)
            return
        }
        val extraFields = currentTemplate?.toFavoriteRequest() ?: return
        true.setForMain(mutableRemoving)
        // A null result or an unsuccessful one still clears the busy flag and emits finished, with
        // no error published.
        favoritesInteractor.saveFavoriteTemplate(extraFields)
            ?.apply {
                if (success) {
                    favoritesAnalytics.onMapReady()
                    // A failing list refresh is swallowed, so finished is still emitted after a
                    // successful save.
                    runCatching {
                        favoritesInteractor.getTemplates(true)
                    }
                }
            }
        false.setForMain(mutableRemoving)
        Unit.setForMain(mutableFinished)
    }

    suspend fun updateAddress(address: RoutePointResponse?) {
        currentTemplate?.apply {
            // Replaces all route points with at most one; a null address leaves an empty list,
            // which save then rejects.
            routePoints = arrayListOf<RoutePointResponse>().apply {
                address?.let { a -> add(a) }
            }
        }
        (authInteractor.getAccount().city?.id to currentTemplate?.routePoints?.firstOrNull())
            .setForMain(mutableCityPoint)
    }

    suspend fun setComment(comment: String?) {
        // Mutates the first point in place, then republishes it so observers see the new comment.
        currentTemplate?.routePoints?.firstOrNull()?.setComment(comment)
        (authInteractor.getAccount().city?.id to currentTemplate?.routePoints?.firstOrNull())
            .setForMain(mutableCityPoint)
    }

    suspend fun setColor(color: String?) {
        currentTemplate?.color = color
    }

    suspend fun setName(name: String?) {
        currentTemplate?.name = name
    }

    /**
     * Builds the panel around the template's first route point, or null when there is none.
     */
    suspend fun buildMeetPicker(defaultMeetHint: String, callbacks: BrariTixPanel.Listener) =
        BrariTixPanel.newInstance(
            callbacks,
            0, currentTemplate?.routePoints?.firstOrNull(),
            defaultMeetHint, false,
            true, null, null, false, false
        )

    /**
     * Passes the first point wrapped as a RoutePoint together with the template's full route point
     * list.
     */
    suspend fun createSearchArguments(context: Context?) =
        AddressSearchArgsFactory.createBundle(
            context,
            0,
            currentTemplate?.routePoints?.firstOrNull()?.let { RoutePoint(null, it) },
            currentTemplate?.routePoints?.toList().orEmpty(),
            emptyList(),
            "hide_near_drivers",
            context?.getString(R.string.Address)
        )
}

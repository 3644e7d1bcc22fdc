/*
 * Turns an incoming Intent into preset route data for a joint trip screen and publishes it through
 * three LiveData streams: route points, search results and an onboarding message key.
 * processIntent is the entry point. It first calls handleIntentExtras, which reads either
 * parcelled points from the extras or an intercity-order deeplink. Only when nothing was handled
 * does it publish an empty pair and check onboarding in a coroutine. Each publish uses setValue on
 * the main thread and postValue on any other thread.
 */
package com.priravik.priravik.feature.joint_trip

import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import com.priravik.priravik.feature.core.ScopedViewModel
import com.priravik.priravik.struct.route_meta.RoutePoint
import com.priravik.priravik.utils.applinks.DeeplinkRoute
import app.interactor.AuthInteractor
import app.interactor.OnboardingInteractor
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.launch
import app.ui.misc.ObserverTrackingLiveData
import app.ui2.RoutePointMapper
import app.ui2.AppUtils
import app.ui2.DateFormats

class JointTripViewModel(
    private val authInteractor: AuthInteractor,
    private val onboardingInteractor: OnboardingInteractor
): ScopedViewModel() {

    /**
     * Each pair holds the points and an optional date. (null, null) means no preset route arrived.
     */
    private val routePointsSource = ObserverTrackingLiveData<Pair<List<RoutePoint>?, Date?>>()
    val routePointsLiveData: LiveData<Pair<List<RoutePoint>?, Date?>> = routePointsSource

    private val searchResultsSource = ObserverTrackingLiveData<Pair<List<RoutePoint>?, Date?>>()
    val searchResultsLiveData: LiveData<Pair<List<RoutePoint>?, Date?>> = searchResultsSource

    private val messageSource = ObserverTrackingLiveData<String>()
    val messageLiveData: LiveData<String> = messageSource

    fun processIntent(intent: Intent?) {
        if (!handleIntentExtras(intent)) {
            // Publishing an explicit empty pair still emits a value, so observers receive a "no
            // route" state rather than nothing.
            val result = Pair<List<RoutePoint>?, Date?>(null, null)
            if (AppUtils.isMainThread()) {
                routePointsSource.setValue(result)
            } else {
                routePointsSource.postValue(result)
            }
            launch { tryToShowOnboarding() }
        }
    }

    /**
     * Returns true only when a pair was published. Extras take precedence: when extraPoints is
     * present, the deeplink data is never examined.
     */
    fun handleIntentExtras(intent: Intent?): Boolean {
        return try {
            val data = intent?.data
            val extraPoints = intent?.getParcelableArrayListExtra<RoutePoint>("extraPoints")
            // This is a var because the deeplink branch may replace it with a date parsed from the
            // link.
            var extraDate = intent?.getSerializableExtra("extraDate") as? Date
            val extraShowSearchResults = intent?.getBooleanExtra("extraShowSearchResults", false) ?: false

            when {
                extraPoints != null -> {
                    val result = Pair(extraPoints, extraDate)
                    // The same pair goes to searchResultsSource instead of routePointsSource when
                    // this flag is set.
                    if (extraShowSearchResults) {
                        if (AppUtils.isMainThread()) searchResultsSource.setValue(result) else searchResultsSource.postValue(result)
                    } else {
                        if (AppUtils.isMainThread()) routePointsSource.setValue(result) else routePointsSource.postValue(result)
                    }
                    true
                }

                // Deeplink carrying an intercity route and an optional date
                data != null && data.getQueryParameter("action") == "createintercityorder" -> {
                    val startEndDeeplink = DeeplinkRoute.StartEndDeeplink(data)
                    val points = startEndDeeplink.routePoints
                    val date = startEndDeeplink.date
                    if (!date.isNullOrEmpty()) {
                        // Parsing uses Locale.US, plus the configured time zone when a name is
                        // set. If parsing fails, the date from the extras, which may be null, is
                        // kept.
                        val format = SimpleDateFormat(DateFormats.getDateFormat().toPattern(), Locale.US)
                        authInteractor.getConfig()?.timeZoneName?.apply { format.timeZone = TimeZone.getTimeZone(this) }
                        extraDate = try { format.parse(date) } catch (e: ParseException) { extraDate }
                    }

                    // A deeplink without points returns false even when its date parsed, so
                    // processIntent still falls back to the empty pair.
                    if (points.isNotEmpty()) {
                        val pts = points.map { RoutePointMapper.toRoutePoint(it) }
                        val result = Pair(pts, extraDate)
                        if (AppUtils.isMainThread()) {
                            routePointsSource.setValue(result)
                        } else {
                            routePointsSource.postValue(result)
                        }
                        return true;
                    }
                    return false
                }
                else -> false
            }
        } catch (e: Throwable) {
            // Any other exception is treated as "nothing handled", so processIntent falls back to
            // empty points and the onboarding check.
            false
        }
    }

    fun formatDate(context: Context, date: Date?): String? {
        // Passes null as the zone when there is no config or it has no time zone name.
        return AppUtils.formatDayLabel(context, date, authInteractor.getConfig()?.timeZoneName)
    }

    private suspend fun tryToShowOnboarding() {
        // The key doubles as the emitted message, so observers receive "SHARED_SEARCH" only while
        // onboarding reports it unshown.
        val key = "SHARED_SEARCH"
        if (!onboardingInteractor.isShown(key)) {
            if (AppUtils.isMainThread()) messageSource.setValue(key) else messageSource.postValue(key)
        }
    }

}

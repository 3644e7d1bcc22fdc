/*
 * Exposes as LiveData the values a meet-points view reads. The constructor copies the panel flag,
 * the initial point and the point index from the argument Bundle, and adds the current login
 * state. Unless the arguments turn it off, a coroutine then asks the address service for meet
 * points near that point and posts the list. Two getters read contacts from the cached profile and
 * account, and phone formatting from the phones provider.
 */
package braritix

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.address.AddressService
import app.interactor.AuthInteractor
import app.interactor.PhonesProvider
import app.interactor.ProfileInteractor
import com.priravik.priravik.feature.core.ScopedViewModel
import com.priravik.priravik.feature.phones.PhoneFormatter
import com.priravik.priravik.struct.RoutePointResponse
import kotlinx.coroutines.launch

class MeetPointsViewModel(
    args: Bundle?,
    private val authInteractor: AuthInteractor,
    private val profileInteractor: ProfileInteractor,
    private val addressInteractor: AddressService,
    private val phoneInteractor: PhonesProvider
) : ScopedViewModel() {

    private val loggedInData = MutableLiveData<Boolean>()
    val loggedIn: LiveData<Boolean> = loggedInData

    private val extendedPanelData = MutableLiveData<Boolean>()
    val extendedPanel: LiveData<Boolean> = extendedPanelData

    private val pointData = MutableLiveData<RoutePointResponse?>()
    val point: LiveData<RoutePointResponse?> = pointData

    private val indexData = MutableLiveData<Int>()
    val index: LiveData<Int> = indexData

    private val meetPointsData = MutableLiveData<List<String>>()
    val meetPoints: LiveData<List<String>> = meetPointsData

    init {
        // Hints are requested unless the arguments set this flag to false; a null Bundle also
        // defaults to true.
        val requestDefaultMeetHints = args?.getBoolean("extraRequestDefaultMeetHints", true) ?: true
        val initialPoint = args?.getParcelable<RoutePointResponse>("extraPoint")
        // postValue hands each value to the main thread, so observers see it after construction
        // rather than at once.
        extendedPanelData.postValue(args?.getBoolean("extraExtendedPanel", false) ?: false)
        pointData.postValue(initialPoint)
        // With no Bundle the index is 0; getInt also returns 0 when the key is missing.
        indexData.postValue(args?.getInt("extraIndexPoint") ?: 0)
        loggedInData.postValue(authInteractor.isLoggedIn())
        // When hints are off, meetPoints gets no value at all.
        launch {
            if (requestDefaultMeetHints) {
                val meetPoints = requestMeetPoints(initialPoint)
                meetPointsData.postValue(meetPoints)
            }
        }
    }

    /**
     * A null point sends null city, street and house; a null reply becomes an empty list, so the
     * caller always gets a list.
     */
    private suspend fun requestMeetPoints(point: RoutePointResponse?): List<String> {
        return addressInteractor.getMeetPoints(
            point?.cityId,
            point?.streetId,
            point?.house
        ) ?: emptyList()
    }

    /**
     * The first value prefers the profile email, then the profile phone, then an empty string; the
     * second is the account phone or empty.
     */
    fun getUserContacts(): Pair<String, String> {
        return Pair(
            profileInteractor.getCachedProfile()?.email
                ?: profileInteractor.getCachedProfile()?.phone
                ?: "",
            authInteractor.getAccount().phone.orEmpty()
        )
    }

    fun getPhones(): PhoneFormatter {
        return phoneInteractor.getPhonesScreen()
    }

}

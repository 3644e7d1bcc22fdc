package auth

import android.net.Uri
import com.priravik.priravik.feature.core.ServiceHost
import com.priravik.priravik.struct.City

interface CityView: ServiceHost {
    /**
     * toDefault tells the picker whether the chosen city should also become the default one.
     */
    fun setSelectedCity(city: City, toDefault: Boolean)
    fun openLink(title: String, url: Uri?)
    fun dismissCityPicker()

    /** An auth request failed: the view handles it as its other errors (onError). */
    fun showAuthError(ex: Exception) = onError(ex)
}

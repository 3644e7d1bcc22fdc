package app.interactor

import android.location.Location
import com.priravik.priravik.struct.City
import com.priravik.priravik.struct.RoutePointResponse
import java.util.concurrent.ConcurrentHashMap

/**
 * Picks the user's selected city from a device location or a route point and switches to it only
 * when it differs from the current one.
 */
class ChangeCityInteractorImpl(
    private val cityInteractor: CityResolver,
    private val countryInteractor: CountryRepository,
    private val authInteractor: AuthInteractor,
) : LocationReporter {
    
    // Cities already resolved by coordinates
    private val cityCache = ConcurrentHashMap<Pair<Double, Double>, City>()
    
    override suspend fun reportLocation(location: Location) {
        // Use the cached city for these coordinates, otherwise resolve it and update the cache
        val cacheKey = location.latitude to location.longitude
        // The key is the exact coordinate pair, so a fix that moves by any fraction of a degree
        // misses the cache and triggers a new lookup.
        var resolvedCity = cityCache[cacheKey]
        if (resolvedCity == null) {
            resolvedCity = cityInteractor.findCityByLocation(
                placeId = null,
                latitude = location.latitude,
                longitude = location.longitude
            )
            if (resolvedCity != null) {
                cityCache[cacheKey] = resolvedCity
            } else {
                // A failed lookup leaves no entry, so the same coordinates are retried on the next
                // call.
                cityCache.remove(cacheKey)
            }
        }
        
        // Nothing to do when no city was found
        if (resolvedCity == null) {
            return
        }
        
        // The comparison uses the user's city, while checkPointAndChangeCity compares against the
        // resolver's current city.
        val currentCity = authInteractor.getUser().city
        
        // Skip if already in the same city
        if (currentCity != null && resolvedCity.id == currentCity.id) {
            return
        }
        
        // Set the new city
        authInteractor.setSelectedCity(resolvedCity, true)
    }

    override suspend fun addRoutePoint(point: RoutePointResponse?) {
        val currentCity = cityInteractor.getCurrentCity()

        // A missing point or a missing city ID both become 0, which means no specific city is
        // requested.
        val targetCityId = point?.cityId ?: 0
        
        val cityToSelect = when {
            // If we have a specific city ID
            targetCityId != 0 -> {
                // Skip if it's the same as current city
                if (currentCity != null && targetCityId == currentCity.id) {
                    null
                } else {
                    // Try to find by ID first
                    val countries = countryInteractor.getCountries(true)
                    val cityById = cityInteractor.findCityById(targetCityId, countries)
                    
                    // Fall back to location if ID lookup fails
                    cityById ?: cityInteractor.findCityByLocation(
                        placeId = point?.placeId,
                        latitude = point?.latitude,
                        longitude = point?.longitude
                    )
                }
            }
            
            // No city ID, try place lookup only if place differs from current
            currentCity?.placeId != point?.placeId -> {
                // Try place lookup
                val countries = countryInteractor.getCountries(true)
                cityInteractor.findCityByPlace(point?.placeId, countries) 
                    // Fall back to location lookup
                    ?: cityInteractor.findCityByLocation(
                        placeId = point?.placeId,
                        latitude = point?.latitude,
                        longitude = point?.longitude
                    )
            }
            
            // Place is the same as current city
            else -> null
        }

        // Early exit if no city found or it's the same as current
        if (cityToSelect == null || (currentCity != null && cityToSelect.id == currentCity.id)) {
            return
        }

        // Set the new city
        authInteractor.setSelectedCity(cityToSelect, true)
    }
}

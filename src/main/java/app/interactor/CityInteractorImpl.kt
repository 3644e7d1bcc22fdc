/*
 * Resolves a City from the server by id and coordinates, from the stored user session, or by
 * scanning a caller-supplied country list for a matching id or place id. The server and session
 * calls suspend and run on the IO dispatcher. The two list searches are plain synchronous scans
 * with no shared state.
 */
package app.interactor

import com.priravik.priravik.api.PriravikApi
import com.priravik.priravik.struct.City
import com.priravik.priravik.struct.Country
import kotlinx.coroutines.withContext
import app.data.UserSessionStore
import kotlinx.coroutines.Dispatchers

class CityInteractorImpl(
	private val authDataRepository: UserSessionStore,
	private val serverApi: PriravikApi
) : BaseStorage(), CityResolver {

	override suspend fun findCityByLocation(cityId: Int?, latitude: Double?, longitude: Double?): City? {
		// The lookup runs on the dispatcher from Dispatchers.IO rather than on the caller's context.
		return withContext(Dispatchers.IO) {
			serverApi.getCityByPlace(cityId, latitude, longitude)
		}
	}

	override fun findCityById(cityId: Int?, countries: List<Country>?): City? {
		// A null or zero id, or a null country list, yields null. Otherwise countries are scanned
		// in list order and the first matching city is returned, so a duplicate id in a later
		// country is never reached.
		if (cityId != null && cityId != 0 && countries != null) {
			for (country in countries) {
				country.cities.find { it.id == cityId }?.let { return it }
			}
		}
		return null
	}

	override suspend fun getCurrentCity(): City? {
		return withContext(Dispatchers.IO) {
			authDataRepository.getUser().city
		}
	}

	override fun findCityByPlace(placeId: Int?, countries: List<Country>?): City? {
		// This is the same scan as findCityById, keyed on placeId instead; zero counts as missing.
		if (placeId != null && placeId != 0 && countries != null) {
			for (country in countries) {
				country.cities.find { it.placeId == placeId }?.let { return it }
			}
		}
		return null
	}
}

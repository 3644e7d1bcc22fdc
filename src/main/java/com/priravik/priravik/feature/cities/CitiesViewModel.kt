/*
 * Drives a city and country picker: it reads flags from the argument Bundle, loads either country
 * infos or countries (from the memory cache, otherwise from the repository on the IO dispatcher),
 * narrows them by MCC and locale country code, and publishes everything through LiveData. Search
 * output comes from two MediatorLiveData that recombine an item list with its query whenever
 * either changes. City search tries the selected country first and then every other country, each
 * time with the raw query before its Latin and Cyrillic transliterations. Once the country load
 * finishes without failure, the last known location is resolved to a city and posted as the
 * selection. Loaders use postValue, while user actions set values synchronously on the calling
 * thread.
 */
package com.priravik.priravik.feature.cities

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import app.analytics3.CitiesAnalytics
import app.interactor.AuthInteractor
import app.interactor.CityResolver
import app.interactor.CountryRepository
import app.interactor.SettingsRepository
import app.ui2.Transliterator
import com.priravik.priravik.feature.core.ScopedViewModel
import com.priravik.priravik.struct.City
import com.priravik.priravik.struct.Country
import com.priravik.priravik.struct.CountryInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import location.LocationCenter
import storage.KeyValueStore
import ui.adapters.CityAdapter
import ui.adapters.CountriesAdapter

class CitiesViewModel(
    private val settingsInteractor: SettingsRepository,
    private val cityInteractor: CityResolver,
    private val countryInteractor: CountryRepository,
    private val authInteractor: AuthInteractor,
    private val memoryCache: KeyValueStore,
    private val locationCenter: LocationCenter,
    private val citiesAnalytics: CitiesAnalytics,
    private val arguments: Bundle
) : ScopedViewModel() {

    // Parameters
    val denyClose = arguments.getBoolean("DENY_CLOSE")
    /**
     * Like denyClose, these flags read false when their key is absent from the Bundle.
     */
    private val changeCity = arguments.getBoolean("CHANGE_CITY")
    private val onlyCountries = arguments.getBoolean("ONLY_COUNTRIES")
    private val disableAnalytics = arguments.getBoolean("DISABLE_ANALYTICS")
    // Country phone code for sorting priority in ItemType.COUNTRY_INFO
    private val countryPhoneCode = arguments.getString("COUNTRY_PHONE_CODE") ?: ""
    /**
     * May be null; it is passed unchanged to filterByCountryCode and findCountryByMcc.
     */
    private val countryMcc = arguments.getString("COUNTRY_MCC")

    /**
     * One factory instance is shared by every CityAdapter.search call in this class.
     */
    private val cityItemFactory: CityAdapter.CityItemFactory by lazy { CityItemFactory() }

    // Screens
    private val screenState = MutableLiveData<ItemType>()
    /**
     * Starts as COUNTRY_INFO or CITIES in init and is switched to COUNTRIES by setCountries when
     * no single country can be pinned.
     */
    val screenLiveData: LiveData<ItemType> = screenState

    // Actions
    private val selectedCityIdState = MutableLiveData<Int>()
    /**
     * selectCity posts 0 here when the chosen city equals the account's city, otherwise the chosen
     * id.
     */
    val selectedCityIdLiveData: LiveData<Int> = selectedCityIdState

    private val countryInfoState = MutableLiveData<CountryInfo>()
    val countryInfoLiveData: LiveData<CountryInfo> = countryInfoState

    // Загрузка
    private val loadingState = MutableLiveData<Pair<Boolean, Boolean>>()
    /**
     * The first flag is true when the loaded list is empty; the second is true when the list was
     * fetched from the repository rather than the cache.
     */
    val loadingLiveData: LiveData<Pair<Boolean, Boolean>> = loadingState
    // Ошибка
    private val errorState = MutableLiveData<Exception>()
    /**
     * Receives a bare Exception when filtering leaves no countries.
     */
    val errorLiveData: LiveData<Exception> = errorState

    // Поиск страны
    private val countrySearchQuery = MutableLiveData<String>()
    private val countryItems = MutableLiveData<List<CountriesAdapter.CountryItem>>()
    /**
     * Each emission pairs the filtered items with the query that produced them.
     */
    val countrySearchResults = MediatorLiveData<Pair<List<CountriesAdapter.CountryItem>, String>>()
    /**
     * Kept so searchAllCountryCities can search outside the selected country.
     */
    private var allCountries: List<Country> = emptyList()

    // Поиск города
    private val citySearchQuery = MutableLiveData<String>()
    private val cityItems = MutableLiveData<List<CityAdapter.CityItem>>()
    /**
     * Unlike the country mediator, the two sources here do different work: item updates pass
     * through unfiltered, query updates run a full search.
     */
    val citySearchResults = MediatorLiveData<Pair<List<CityAdapter.CityItem>, String>>()

    // Выбранный город
    private val selectedCityState = MutableLiveData<City>()
    val selectedCityLiveData: LiveData<City> = selectedCityState

    // Выбранная страна
    private val selectedCountryState = MutableLiveData<Country>()
    val selectedCountryLiveData: LiveData<Country> = selectedCountryState

    init {
        citiesAnalytics.setCountryTracking(!disableAnalytics)
        val session = authInteractor
        citiesAnalytics.onCitiesOpened(session.getCity()?.id?.toInt())

        val startScreen = if (onlyCountries) ItemType.COUNTRY_INFO else ItemType.CITIES
        screenState.value = startScreen

        // Shared by both sources so that a change to either side refilters the whole list against
        // the other side's current value.
        val valueMediator: (List<CountriesAdapter.CountryItem>, String) -> Unit = {list, query ->
            val countryItems = list
            val filter = CountriesAdapter.filter(countryItems, query)
            countrySearchResults.postValue(Pair(filter, query))
        }
        countrySearchResults.addSource(countryItems) { countryItems ->
            val countryQuery = countrySearchQuery.value ?: ""
            valueMediator(countryItems, countryQuery)
        }
        countrySearchResults.addSource(countrySearchQuery) { countryQuery ->
            val countryItems = this.countryItems.value ?: emptyList()
            valueMediator(countryItems, countryQuery)
        }
        // A new item list is published as is, paired with the current query but not filtered by
        // it.
        citySearchResults.addSource(cityItems) { items ->
            val query = citySearchQuery.value ?: ""
            citySearchResults.postValue(Pair(items, query))
        }
        // Only a query change searches: first the selected country, then, if nothing matched, all
        // other countries.
        citySearchResults.addSource(citySearchQuery) { query ->
            val filter = searchSelectedCountryCities(query)
            // Если не нашли города в стране пользователя, ищем в остальных
            if (filter.isEmpty()) {
                // Sets collapse duplicate items, so merging fallback results cannot repeat an
                // entry.
                filter.addAll(searchAllCountryCities(query))
            }
            citySearchResults.postValue(Pair(filter.toList(), query))
        }
        // Exactly one loader runs; its Job gates the location lookup below.
        val countryListLoading = if (onlyCountries) loadCountryInfoList() else loadCountryList()
        countryListLoading.invokeOnCompletion {
            // A non-null cause means the load failed or was cancelled, so no location-based city
            // is posted.
            if (it != null) return@invokeOnCompletion
            // Ищем текущие координаты пользователя
            launch (Dispatchers.IO) {
                val location = locationCenter.getLastLocation()
                if (location != null) {
                    val city = cityInteractor.findCityByLocation(null, location.latitude, location.longitude)
                    // Posted after setCountries posted the account city, so a located city
                    // normally replaces that initial selection.
                    selectedCityState.postValue(city)
                }
            }
        }
    }

    private fun loadCountryInfoList() = launch {
        // Anything that is not a List yields null and forces a fetch; an empty cached list is used
        // as is, unlike in loadCountryList.
        val data = memoryCache.get("CountriesInfo") as? List<CountryInfo>
        val items = data?.let {
            loadingState.postValue(Pair(it.isEmpty(), false))
            it
        } ?: withContext(Dispatchers.IO) {
            val countries = countryInteractor.getCountriesInfo()
            // Example: a fetch returning null posts (true, true), and the null then falls through
            // filterByCountryCode to the error path.
            loadingState.postValue(Pair(countries.isNullOrEmpty(), true))
            countries
        }

        // Null when there are no primary settings or no default locale; the filter then relies on
        // countryMcc alone.
        val countryCode = settingsInteractor.getPrimarySettings()?.defaultLocale?.countryCode
        val filteredItems = countryInteractor.filterByCountryCode(countryMcc, countryCode, items) ?: emptyList()
        if (filteredItems.isNotEmpty()) {
            // Null entries from the filter result are dropped before sorting.
            setCountryInfos(filteredItems.filterNotNull())
        }
        else {
            errorState.postValue(Exception())
        }
    }

    private fun loadCountryList() = launch {
        val data = memoryCache.get("Countries") as? List<Country>
        // An empty cached list is treated as missing, so the cache path always reports a non-empty
        // list.
        val items = if (data == null || data.isEmpty()) null else data
        val countries = items?.let {
            loadingState.postValue(Pair(false, false))
            it
        } ?: withContext(Dispatchers.IO) {
            val countries = countryInteractor.getCountries()
            loadingState.postValue(Pair(countries.isNullOrEmpty(), true))
            countries
        }

        val countryCode = settingsInteractor.getPrimarySettings()?.defaultLocale?.countryCode
        val filteredItems = countryInteractor.filterByCountryCode(countryMcc, countryCode, countries) ?: emptyList()
        if (filteredItems.isNotEmpty()) {
            setCountries(filteredItems)
        }
        else {
            errorState.postValue(Exception())
        }
    }

    /**
     * Chooses which country's cities to show and seeds the city list, the country list and the
     * selected city.
     */
    private fun setCountries(countries: List<Country>) {
        this.allCountries = countries

        // Проверяем в какой стране находится текущий город пользователя
        val session = authInteractor
        val cityId = session.getCity()?.id?.toInt()
        val countryByCity = countryInteractor.findCountryByCityId(cityId, countries)
        // A country found via the user's city takes precedence over one found via MCC.
        val country = countryByCity ?: countryInteractor.findCountryByMcc(countryMcc, countries)

        // Находим страну для отображения
        val selectedCountries =
        when {
            // Если нашли в какой стране находится пользователь, отображаем только города в его стране
            country != null ->
                listOf(country)
            // Если в приложении доступны города только в одной стране отображаем их
            countries.size == 1 ->
                listOf(countries.first())
            // Если доступны города во всех странах отображаем все страны
            else -> {
                // Posted, so it overrides the start screen set synchronously in init once the main
                // thread processes it.
                screenState.postValue(ItemType.COUNTRIES)
                emptyList()
            }
        }
        // Searched with an empty query over the chosen countries; when none is chosen the list is
        // empty.
        val items = CityAdapter.search(selectedCountries, "", cityItemFactory)
        if (selectedCountries.isNotEmpty()) {
            selectedCountryState.postValue(selectedCountries.first())
        }
        cityItems.postValue(items)
        countryItems.postValue(CountriesAdapter.CountryItem.fromCountries(countries))
        // The account's city becomes the initial selection; the location lookup in init may
        // replace it later.
        selectedCityState.postValue(authInteractor.getCity())
    }

    private fun setCountryInfos(countries: List<CountryInfo>) {
        // Сортируем код страны в приоритете код страны пользователя
        if (countryPhoneCode.isNotBlank()) {
            // Moves entries whose phoneCode equals countryPhoneCode to the front; all other pairs
            // compare equal, so the stable sort keeps their order. Example: codes [1, 7, 44] with
            // countryPhoneCode "7" become [7, 1, 44].
            val items = countries.sortedWith(Comparator { info1, info2 ->
                when {
                    info1.phoneCode == info2.phoneCode -> 0
                    info1.phoneCode == countryPhoneCode -> -1
                    info2.phoneCode == countryPhoneCode -> 1
                    else -> 0
                }
            })
            countryItems.postValue(CountriesAdapter.CountryItem.fromCountryInfos(items))
        } else {
            countryItems.postValue(CountriesAdapter.CountryItem.fromCountryInfos(countries))
        }
    }

    // Переводим поисковый запрос в кириллицу или латиницу (fallback на исходную строку при ошибке)
    private fun transliterateQuery(originalQuery: String, cyrToLat: Boolean): String {
        // Any Throwable returns the input unchanged, which the callers' inequality check then
        // treats as no alternative query.
        return try {
            if (cyrToLat) {
                Transliterator.toLatin(originalQuery)
            } else {
                Transliterator.toCyrillic(originalQuery)
            }
        } catch (e: Throwable) {
            originalQuery
        }
    }

    // Ищем город вначале в стране пользователя, сначала с исходным поисковым запросм, затем варианты транслитерации
    private fun searchSelectedCountryCities(originalQueryString: String): MutableSet<CityAdapter.CityItem> {
        // Empty when no country is selected, in which case every search here runs over an empty
        // list.
        val countries = selectedCountryLiveData.value?.let { listOf(it) } ?: emptyList()
        val set = mutableSetOf<CityAdapter.CityItem>()
        set.addAll(CityAdapter.search(countries, originalQueryString, cityItemFactory))
        // Each transliteration is tried only if the earlier attempts found nothing, and only if it
        // differs from the raw query.
        if (set.isEmpty()) {
            val queryLatin = transliterateQuery(originalQueryString, true)
            if (queryLatin != originalQueryString)
                set.addAll(CityAdapter.search(countries, queryLatin, cityItemFactory))
        }
        if (set.isEmpty()) {
            val queryCyrillic = transliterateQuery(originalQueryString, false)
            if (queryCyrillic != originalQueryString)
                set.addAll(CityAdapter.search(countries, queryCyrillic, cityItemFactory))
        }
        return set
    }

    // Ищем город во всех странах, сначала с исходным поисковым запросм, затем варианты транслитерации
    private fun searchAllCountryCities(originalQueryString: String): MutableSet<CityAdapter.CityItem> {
        val toLookForCountries: MutableList<Country> = mutableListOf()
        allCountries.forEach { country ->
            // Ищем все доступные города кроме стран найденных ранее
            if (country.id != selectedCountryLiveData.value?.id) {
                toLookForCountries.add(country)
            }
        }
        val set = mutableSetOf<CityAdapter.CityItem>()
        set.addAll(CityAdapter.search(toLookForCountries, originalQueryString, cityItemFactory))
        if (set.isEmpty()) {
            val queryLatin = transliterateQuery(originalQueryString, true)
            if (queryLatin != originalQueryString)
                set.addAll(CityAdapter.search(toLookForCountries, queryLatin, cityItemFactory))
        }
        if (set.isEmpty()) {
            val queryCyrillic = transliterateQuery(originalQueryString, false)
            if (queryCyrillic != originalQueryString)
                set.addAll(CityAdapter.search(toLookForCountries, queryCyrillic, cityItemFactory))
        }
        return set
    }

    // Analytics
    fun submitSearchQuery(query: String) {
        citiesAnalytics.onCitySearch(query)
    }

    // Analytics
    fun cancelSearch() {
        citiesAnalytics.onDeletedAddressSearch()
    }

    // Actions
    fun setScreen(screen: ItemType) {
        screenState.value = screen
    }

    fun selectCity(city: City) {
        // The session is the account: its city is the one the user is signed in to, not a suggested one.
        val session = authInteractor.getAccount()
        val cityId = session.city?.id?.toInt()
        citiesAnalytics.onCitySelected(city, cityId)
        // Example: account city 12 and chosen city 12 post 0; chosen city 15 posts 15; with no
        // account city the chosen id is always posted.
        selectedCityIdState.value = if (cityId != null && city.id.toInt() == cityId) 0 else city.id.toInt()
    }

    fun selectCountryInfo(countryInfo: CountryInfo) {
        citiesAnalytics.onCountryListOpened()
        countryInfoState.value = countryInfo
    }

    fun selectCountry(country: Country) {
        citiesAnalytics.onCountryListOpened()

        // Если в стране единственный город отображаем сразу его
        if (country.cities.size == 1 && denyClose && !changeCity) {
            selectedCityIdState.value = country.cities.first().id.toInt()
        } else {
            selectedCountryState.value = country
            // Reads back the value set on the line above, which setValue applies synchronously.
            val countries = selectedCountryLiveData.value?.let { listOf(it) } ?: emptyList()
            cityItems.value = CityAdapter.search(countries, "", cityItemFactory)
            // Resetting the query triggers the query source, which reruns the search for the newly
            // selected country.
            citySearchQuery.value = ""
            screenState.value = ItemType.CITIES
        }
    }

    // Поиск

    fun onCitySearchChanged(textString: CharSequence?) {
        // Null text becomes an empty query.
        citySearchQuery.value = textString?.toString() ?: ""
    }

    fun onCountrySearchChanged(textString: CharSequence?) {
        countrySearchQuery.value = textString?.toString() ?: ""
    }

}

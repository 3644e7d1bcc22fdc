/*
 * Backend stand-in for tests and the start command (not the real service): the small fixed data set
 * it serves (countries, cities, addresses, tariffs, options, cancel reasons, ticket types) and the
 * geometry used for geocoding and prices. Keys are the @SerializedName keys of the app's models.
 */
package com.priravik.backend

import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

typealias J = MutableMap<String, Any?>

/** A JSON object with keys in the given order; null values are left out when serialized. */
fun j(vararg pairs: Pair<String, Any?>): J = linkedMapOf(*pairs)

data class CityData(val id: Int, val name: String, val lat: Double, val lon: Double, val countryId: Long) {
    fun json(): J = j("Id" to id, "Name" to name, "Text" to name, "Type" to "City", "Latitude" to lat,
        "Longitude" to lon, "PlaceId" to id, "DatacenterGuid" to "dc-$countryId")
}

data class CountryData(val id: Long, val name: String, val code: String, val iso: String, val currency: String,
                       val mcc: String, val phoneCode: String, val format: String, val maxLength: Int,
                       /** Its users confirm their identity (CPF and birth date) before they ride. */
                       val cpfRequired: Boolean = false,
                       /** Its tariffs' amounts against the base ones (in its own currency). */
                       val priceRate: Double = 1.0)

data class Address(val id: Long, val cityId: Int, val street: String, val house: String, val lat: Double,
                   val lon: Double, val streetId: Int, val poi: String? = null) {
    val title get() = poi ?: "$street, $house"
    fun json(pointIndex: Int? = null): J = j(
        "Id" to id, "Address" to title, "Name" to (poi ?: street), "House" to house, "Title" to title,
        "Description" to "$street, $house", "DisplayName" to title, "Text" to title,
        "Lat" to lat, "Lon" to lon, "Latitude" to lat, "Longitude" to lon, "CityId" to cityId, "PlaceId" to cityId,
        "StreetId" to streetId, "Type" to if (house.isEmpty()) "Street" else null, "PointType" to if (poi != null) "UrbanPoi" else "FullAddress",
        "Enabled" to true, "Success" to true)
}

data class TariffData(val id: Int, val name: String, val code: String, val base: Double, val perKm: Double,
                      val perMin: Double, val minPrice: Double, val auction: Boolean = false, val carrierId: Int = 1)

data class OptionData(val id: Int, val code: String, val title: String, val price: Double)

object Data {
    val countries = listOf(
        CountryData(1, "Russia", "RU", "RU", "RUB", "250", "7", "+# (###) ###-##-##", 11),
        CountryData(2, "Kazakhstan", "KZ", "KZ", "KZT", "401", "7", "+# (###) ###-##-##", 11),
        CountryData(3, "Brazil", "BR", "BR", "BRL", "724", "55", "+## (##) #####-####", 13, cpfRequired = true, priceRate = 0.1),
    )
    val cities = listOf(
        CityData(1, "Moscow", 55.7558, 37.6173, 1),
        CityData(2, "Kazan", 55.7961, 49.1064, 1),
        CityData(3, "Almaty", 43.2389, 76.8897, 2),
        CityData(4, "Sao Paulo", -23.5505, -46.6333, 3),
    )
    val currency = mapOf(1L to "₽", 2L to "₸", 3L to "R$")

    val addresses: List<Address> = run {
        val list = mutableListOf<Address>()
        var id = 100L
        fun add(city: Int, street: String, house: String, lat: Double, lon: Double, sid: Int, poi: String? = null) {
            list += Address(id++, city, street, house, lat, lon, sid, poi)
        }
        add(1, "Tverskaya street", "1", 55.7570, 37.6136, 11); add(1, "Tverskaya street", "12", 55.7642, 37.6057, 11)
        add(1, "Arbat street", "10", 55.7511, 37.5965, 12); add(1, "Arbat street", "35", 55.7476, 37.5860, 12)
        add(1, "Leninsky prospekt", "30", 55.7080, 37.5850, 13); add(1, "Prospekt Mira", "20", 55.7801, 37.6330, 14)
        add(1, "Red Square", "1", 55.7539, 37.6208, 15, "Red Square"); add(1, "Komsomolskaya square", "3", 55.7764, 37.6550, 16, "Kazansky railway station")
        add(1, "Sheremetyevo", "1", 55.9726, 37.4146, 17, "Sheremetyevo airport")
        add(2, "Bauman street", "5", 55.7905, 49.1143, 21); add(2, "Kremlyovskaya street", "18", 55.7925, 49.1220, 22)
        add(2, "Pushkin street", "2", 55.7880, 49.1210, 23); add(2, "Kazan Kremlin", "1", 55.7990, 49.1057, 24, "Kazan Kremlin")
        add(3, "Abai avenue", "10", 43.2397, 76.9450, 31); add(3, "Dostyk avenue", "50", 43.2330, 76.9560, 32)
        add(3, "Furmanov street", "100", 43.2520, 76.9450, 33); add(3, "Almaty-2", "1", 43.2650, 76.9290, 34, "Almaty-2 station")
        add(4, "Praca da Se", "1", -23.5503, -46.6339, 41); add(4, "Rua Augusta", "1500", -23.5569, -46.6580, 42)
        add(4, "Avenida Paulista", "1578", -23.5614, -46.6559, 43, "MASP"); add(4, "Avenida Washington Luis", "1", -23.6261, -46.6564, 44, "Congonhas airport")
        list
    }

    val tariffs = listOf(
        TariffData(1, "Economy", "economy", 99.0, 12.0, 4.0, 150.0),
        TariffData(2, "Comfort", "comfort", 149.0, 16.0, 6.0, 250.0),
        TariffData(3, "Business", "business", 299.0, 28.0, 10.0, 500.0),
        TariffData(4, "Own price", "auction", 79.0, 10.0, 3.0, 120.0, auction = true),
    )
    val options = listOf(
        OptionData(1, "CHILD_SEAT", "Child seat", 100.0),
        OptionData(2, "PET", "Pet transport", 150.0),
        OptionData(3, "CONDITIONER", "Air conditioning", 50.0),
    )
    val cancelReasons = listOf("1" to "Driver is late", "2" to "Plans changed", "3" to "Ordered by mistake", "4" to "Other")
    val ticketTypes = listOf("1" to "Trip question", "2" to "Payment", "3" to "Lost item", "4" to "App problem")
    val reviewPositive = listOf("polite" to "Polite driver", "clean" to "Clean car", "route" to "Good route")
    val reviewNegative = listOf("late" to "Late", "dirty" to "Dirty car", "rude" to "Rude driver")
    val markerColors = listOf("#FF5722", "#4CAF50", "#2196F3", "#9C27B0", "#FFC107")

    fun city(id: Int?): CityData? = cities.firstOrNull { it.id == id }
    fun country(city: CityData?): CountryData = countries.firstOrNull { it.id == city?.countryId } ?: countries[0]
    fun tariff(id: Int?): TariffData? = tariffs.firstOrNull { it.id == id }

    fun countryJson(c: CountryData): J = j("Id" to c.id, "Name" to c.name, "Code" to c.code, "IsoCode" to c.iso,
        "CurrencyCode" to c.currency, "Cities" to cities.filter { it.countryId == c.id }.map { it.json() },
        "Info" to countryInfoJson(c))

    fun countryInfoJson(c: CountryData): J = j("Code" to c.code, "CountryCode" to c.code, "Name" to c.name,
        "IsoCode" to c.iso, "Mcc" to c.mcc, "PhoneCode" to c.phoneCode,
        "PhoneFormats" to listOf(j("Formats" to listOf(c.format), "MaxLength" to c.maxLength, "Prefix" to c.phoneCode,
            "Code" to c.phoneCode, "Type" to "international")))

    /** Nearest city to a point (within 80 km), or null. */
    fun nearestCity(lat: Double?, lon: Double?): CityData? {
        if (lat == null || lon == null) return null
        return cities.minByOrNull { km(lat, lon, it.lat, it.lon) }?.takeIf { km(lat, lon, it.lat, it.lon) < 80 }
    }

    /** The price level of the country of a point's city (base level where no city is near). */
    fun priceRate(lat: Double?, lon: Double?): Double = nearestCity(lat, lon)?.let { country(it).priceRate } ?: 1.0

    /** Addresses nearest to a point, closest first. */
    fun nearest(lat: Double, lon: Double, count: Int = 5): List<Address> =
        addresses.sortedBy { km(lat, lon, it.lat, it.lon) }.take(count)

    fun search(query: String?, cityId: Int?): List<Address> {
        val q = query?.trim()?.lowercase().orEmpty()
        return addresses.filter { (cityId == null || it.cityId == cityId) &&
            (q.isEmpty() || it.title.lowercase().contains(q) || it.street.lowercase().contains(q)) }
    }

    fun km(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        val r = 6371.0
        val dLat = Math.toRadians(lat2 - lat1); val dLon = Math.toRadians(lon2 - lon1)
        val a = sin(dLat / 2) * sin(dLat / 2) + cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLon / 2) * sin(dLon / 2)
        return 2 * r * atan2(sqrt(a), sqrt(1 - a))
    }
}

/** One point of a route as the server keeps it, with the meet point the user gave it (its comment). */
data class Point(val lat: Double, val lon: Double, val title: String, val comment: String? = null)

/** Road distance (straight line x1.3), minutes at 30 km/h, and the price of a tariff with options. */
object Pricing {
    fun distanceKm(points: List<Point>): Double =
        points.zipWithNext { a, b -> Data.km(a.lat, a.lon, b.lat, b.lon) * 1.3 }.sum()

    fun minutes(km: Double): Double = km / 30.0 * 60.0

    fun price(tariff: TariffData, points: List<Point>, optionIds: Collection<Int> = emptyList()): Double {
        val km = distanceKm(points)
        val raw = tariff.base + tariff.perKm * km + tariff.perMin * minutes(km)
        val options = Data.options.filter { it.id in optionIds }.sumOf { it.price }
        return Math.round((maxOf(raw, tariff.minPrice) + options) * Data.priceRate(points.firstOrNull()?.lat, points.firstOrNull()?.lon)).toDouble()
    }
}

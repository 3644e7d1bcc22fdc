/*
 * Holds a category of tariffs, read with Gson field names, and maps category codes to list, map
 * and driver icons through its companion. The list and map icon lookups run a raw code through a
 * fixed table and then through fallbackIfUnavailable. That step swaps in a default when overridden
 * drawables are active but lack that icon. equals, hashCode and toString cover all seven
 * constructor fields, so two categories with the same data compare equal.
 */
package com.priravik.priravik.struct

import android.content.Context
import com.priravik.base.R
import app.model.EmptyModel
import app.ui2.OverriddenDrawables
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a call with no arguments gives code "CAR", an empty tariffs
 * list and multiTariffsEnabled false.
 */
class TariffCategory(
    @SerializedName("Id") private val categoryId: Long? = null,
    @SerializedName("Name") val categoryName: String? = "",
    @SerializedName("SubTitle") val categorySubtitle: String? = "",
    @SerializedName("Code") val categoryCode: String? = "CAR",
    @SerializedName("Tariffs") var tariffs: List<Tariff>? = ArrayList(),
    @SerializedName("MultiTariffsEnabled") val multiTariffsEnabled: Boolean? = false,
    @SerializedName("CreationContractText") val creationContractText: String? = ""
) : EmptyModel() {

    /**
     * A null or empty tariffs list gives false.
     */
    fun hasTariffWithId(id: Int?): Boolean {
        return tariffs?.any { it.id == id } ?: false
    }

    /** Same as [categoryCode]. */
    val code: String?
        get() = categoryCode

    /**
     * The getter is renamed for the JVM because the explicit getFirstTariff() below would
     * otherwise have the same JVM signature.
     */
    val firstTariff: Tariff?
        @JvmName("firstTariffValue") get() = getFirstTariff()

    /**
     * Returns null when tariffs is null or empty.
     */
    fun getFirstTariff(): Tariff? {
        return tariffs?.firstOrNull()
    }

    companion object CategoryIconResolver {

        /**
         * Codes match case-sensitively, so "bus" falls to ic_car. "BUS" gives ic_bus, but if
         * drawables are overridden without an ic_bus override, ic_car is returned instead.
         */
        fun getCategoryIcon(context: Context?, categoryCode: String?): Int {
            return when (categoryCode) {
                "RICKSHAW" -> R.drawable.ic_tuktuk
                "FIX_PRICE" -> R.drawable.ic_taxi
                "CAR" -> R.drawable.ic_car
                "TAXI" -> R.drawable.ic_taxi
                "TRIKE" -> R.drawable.ic_tricycle
                "BUS" -> R.drawable.ic_bus
                "TRIPS" -> R.drawable.ic_trips
                "TRUCK" -> R.drawable.ic_cargo
                "MOTORCYCLE" -> R.drawable.ic_motorcycle
                "YACHTS" -> R.drawable.ic_yacht
                "SPECIAL" -> R.drawable.ic_equipment
                "DELIVERY" -> R.drawable.ic_delivery
                "FOOD_SHOP" -> R.drawable.ic_food_shop
                "DAILY_ESSENTIAL" -> R.drawable.ic_essentials
                "SERVICE" -> R.drawable.ic_services
                else -> R.drawable.ic_car
            }.let {
                fallbackIfUnavailable(context, it, R.drawable.ic_car)
            }
        }

        /**
         * Unlike the other icon lookups, this one has no fallback step and never reads context.
         */
        fun getTaxiCarIcon(context: Context?, categoryCode: String?): Int {
            return when (categoryCode) {
                "SERVICE", "DELIVERY", "DAILY_ESSENTIAL" -> R.drawable.ic_person
                else -> R.drawable.ic_taxi_car
            }
        }

        /**
         * Several codes share markers: FOOD_SHOP uses the motorcycle marker, and DELIVERY,
         * DAILY_ESSENTIAL and SERVICE all use the person marker.
         */
        fun getCategoryMapIcon(context: Context?, categoryCode: String?): Int {
            return when (categoryCode) {
                "RICKSHAW" -> R.drawable.ic_tuktuk_on_map
                "FIX_PRICE" -> R.drawable.ic_taxi_on_map
                "CAR" -> R.drawable.ic_near_car
                "TAXI" -> R.drawable.ic_taxi_on_map
                "TRIKE" -> R.drawable.ic_tricycle_on_map
                "BUS" -> R.drawable.ic_bus_on_map
                "TRIPS" -> R.drawable.ic_trips_on_map
                "TRUCK" -> R.drawable.ic_truck_on_map
                "MOTORCYCLE" -> R.drawable.ic_motorcycle_on_map
                "YACHTS" -> R.drawable.ic_yacht_on_map
                "SPECIAL" -> R.drawable.ic_special_on_map
                "DELIVERY" -> R.drawable.ic_person_on_map
                "FOOD_SHOP" -> R.drawable.ic_motorcycle_on_map
                "DAILY_ESSENTIAL" -> R.drawable.ic_person_on_map
                "SERVICE" -> R.drawable.ic_person_on_map
                else -> R.drawable.ic_near_car
            }.let {
                fallbackIfUnavailable(context, it, R.drawable.ic_near_car)
            }
        }

        /**
         * These are the same three codes that get the person icon in getTaxiCarIcon; null and
         * unknown codes count as vehicles.
         */
        fun isVehicleCategory(categoryCode: String?): Boolean {
            return when (categoryCode) {
                "DELIVERY", "SERVICE", "DAILY_ESSENTIAL" -> false
                else -> true
            }
        }

        // When drawables are overridden, an icon without an override falls back to the default one
        private fun fallbackIfUnavailable(
            context: Context?,
            drawableRes: Int,
            defaultDrawableRes: Int
        ): Int {
            // With a null context no override check can be made, so the mapped drawable is
            // returned unchanged.
            if (context != null) {
                val properties = OverriddenDrawables
                // Falls back only when an override set exists and this resource is missing from
                // it; with no overrides at all, every mapped icon stands.
                if (properties.hasOverriddenDrawables(context) && !properties.isDrawableOverridden(context, drawableRes)) {
                    return defaultDrawableRes
                }
            }
            return drawableRes
        }

    }

    /**
     * Includes the private id, and tariffs compare by List equality, so the same tariffs in a
     * different order make the categories unequal.
     */
    override fun equals(other: Any?) = (this === other) || (other is TariffCategory &&
            categoryId == other.categoryId &&
            categoryName == other.categoryName &&
            categorySubtitle == other.categorySubtitle &&
            categoryCode == other.categoryCode &&
            tariffs == other.tariffs &&
            multiTariffsEnabled == other.multiTariffsEnabled &&
            creationContractText == other.creationContractText)

    /**
     * Combines the same fields as equals with the usual multiplier of 31, nulls counting as 0, so
     * equal categories hash equally.
     */
    override fun hashCode(): Int {
        var result = categoryId?.hashCode() ?: 0
        result = 31 * result + (categoryName?.hashCode() ?: 0)
        result = 31 * result + (categorySubtitle?.hashCode() ?: 0)
        result = 31 * result + (categoryCode?.hashCode() ?: 0)
        result = 31 * result + (tariffs?.hashCode() ?: 0)
        result = 31 * result + (multiTariffsEnabled?.hashCode() ?: 0)
        result = 31 * result + (creationContractText?.hashCode() ?: 0)
        return result
    }

    /**
     * The tariffs list is printed through its own toString, so the output grows with the number of
     * tariffs.
     */
    override fun toString(): String {
        return "TariffCategory(id=${this.categoryId}, name=${this.categoryName}, subtitle=${this.categorySubtitle}, code=${this.categoryCode}, tariffs=${this.tariffs}, multiTariffsEnabled=${this.multiTariffsEnabled}, creationContractText=${this.creationContractText})"
    }

}

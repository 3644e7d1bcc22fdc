/*
 * Holds a speed-up offer that Gson reads from the JSON keys named in @SerializedName: two integer
 * flags, a price with its formatted text, an optional manual range (Manually), an optional
 * automatic price (Automatic) and a mutable tariff code. Each class writes itself into an Android
 * Parcel field by field, and a matching Creator reads the fields back in the same order, so writer
 * and reader must change together. Nested objects are written inline by calling their own
 * writeToParcel and are read back through their CREATOR, so no class name goes into the stream.
 */
package com.priravik.priravik.struct

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class SpeedUpResponse(
    @field:SerializedName("IsAutoSearchVisible") val isAutoSearchVisible: Int? = null,
    @field:SerializedName("IsAutoSearchEnable") val isAutoSearchEnable: Int? = null,
    @field:SerializedName("Price") val price: Double? = null,
    @field:SerializedName("PriceFormat") val priceFormat: String? = null,
    @field:SerializedName("Manually") val manually: Manually? = null,
    @field:SerializedName("Automatic") val automatic: Automatic? = null,
    @field:SerializedName("LocalTariffCategoryCode") var tariffCategoryCode: String? = null
): SuccessMessageResponse() {

    /**
     * Every nullable number is preceded by a presence int: 0 means null and nothing follows, 1
     * means the value follows, so a price of 120.0 becomes int 1 then double 120.0.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (isAutoSearchVisible == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(isAutoSearchVisible)
        }

        if (isAutoSearchEnable == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(isAutoSearchEnable)
        }

        if (price == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(price)
        }

        // writeString stores null by itself, so strings need no presence flag.
        out.writeString(priceFormat)

        if (manually == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // This is written inline rather than with writeParcelable, so the reader must call
            // Manually.CREATOR directly at this exact position.
            manually.writeToParcel(out, flags)
        }

        if (automatic == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            automatic.writeToParcel(out, flags)
        }

        out.writeString(tariffCategoryCode)
    }

    /**
     * Compares the seven constructor fields of this class one by one; Kotlin's != treats two nulls
     * as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SpeedUpResponse) return false

        if (isAutoSearchVisible != other.isAutoSearchVisible) return false
        if (isAutoSearchEnable != other.isAutoSearchEnable) return false
        if (price != other.price) return false
        if (priceFormat != other.priceFormat) return false
        if (manually != other.manually) return false
        if (automatic != other.automatic) return false
        if (tariffCategoryCode != other.tariffCategoryCode) return false

        return true
    }

    /**
     * Folds each field in with multiplier 31, and a null counts as 0; since tariffCategoryCode is
     * a var, changing it alters the hash of an object already used as a HashSet entry or map key.
     */
    override fun hashCode(): Int {
        var result = isAutoSearchVisible?.hashCode() ?: 0
        result = 31 * result + (isAutoSearchEnable?.hashCode() ?: 0)
        result = 31 * result + (price?.hashCode() ?: 0)
        result = 31 * result + (priceFormat?.hashCode() ?: 0)
        result = 31 * result + (manually?.hashCode() ?: 0)
        result = 31 * result + (automatic?.hashCode() ?: 0)
        result = 31 * result + (tariffCategoryCode?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SpeedUpResponse(isAutoSearchVisible=$isAutoSearchVisible, isAutoSearchEnable=$isAutoSearchEnable, price=$price, priceFormat=$priceFormat, manually=$manually, automatic=$automatic, tariffCategoryCode=$tariffCategoryCode)"
    }

    class SpeedUpResponseCreator : Parcelable.Creator<SpeedUpResponse> {
        override fun createFromParcel(parcel: Parcel): SpeedUpResponse {
            // Kotlin evaluates arguments left to right, so each readInt flag is consumed just
            // before its value, mirroring writeToParcel; a flag of 0 skips the value read.
            return SpeedUpResponse(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else Manually.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else Automatic.CREATOR.createFromParcel(parcel),
                parcel.readString()
            )
        }

        /**
         * Returns an array of the requested size filled with nulls, as Parcelable.Creator
         * requires.
         */
        override fun newArray(size: Int): Array<SpeedUpResponse?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Wraps one optional price from the "Price" key, parcelled with the same 0/1 presence flag as
     * the outer class.
     */
    class Automatic(
            @field:SerializedName("Price") val price: Double? = null
    ): Parcelable {

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            if (price == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeDouble(price)
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Automatic) return false

            if (price != other.price) return false

            return true
        }

        /**
         * A null price hashes to 0.
         */
        override fun hashCode(): Int {
            return price?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "Automatic(price=$price)"
        }

        class AutomaticCreator : Parcelable.Creator<Automatic> {
            /**
             * Reads the flag, then reads the double only if the flag is nonzero, matching
             * writeToParcel.
             */
            override fun createFromParcel(`in`: Parcel): Automatic {
                return Automatic(
                        if (`in`.readInt() == 0) null else `in`.readDouble()
                )
            }

            override fun newArray(size: Int): Array<Automatic?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Automatic> = AutomaticCreator()
        }
    }

    /**
     * Holds a manual range: Min, Max and Step as doubles, and the "Current" key stored as index.
     * Each value is parcelled in declared order with its own presence flag.
     */
    class Manually(
            @field:SerializedName("Min") val min: Double? = null,
            @field:SerializedName("Max") val max: Double? = null,
            @field:SerializedName("Step") val step: Double? = null,
            @field:SerializedName("Current") val index: Int? = null
    ): Parcelable {

        override fun describeContents(): Int = 0

        /**
         * The order min, max, step, index must match ManuallyCreator; a mismatch would shift every
         * later read.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            if (min == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeDouble(min)
            }

            if (max == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeDouble(max)
            }

            if (step == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeDouble(step)
            }

            if (index == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(index)
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Manually) return false

            if (min != other.min) return false
            if (max != other.max) return false
            if (step != other.step) return false
            if (index != other.index) return false

            return true
        }

        /**
         * Example: with every field null except index 3, the steps give 0, 0, 0, then 31*0+3 = 3.
         */
        override fun hashCode(): Int {
            var result = min?.hashCode() ?: 0
            result = 31 * result + (max?.hashCode() ?: 0)
            result = 31 * result + (step?.hashCode() ?: 0)
            result = 31 * result + (index?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Manually(min=$min, max=$max, step=$step, index=$index)"
        }

        class ManuallyCreator : Parcelable.Creator<Manually> {
            /**
             * Reads four flag/value pairs in the writer's order; the last pair uses readInt
             * because index is an Int.
             */
            override fun createFromParcel(`in`: Parcel): Manually {
                return Manually(
                        if (`in`.readInt() == 0) null else `in`.readDouble(),
                        if (`in`.readInt() == 0) null else `in`.readDouble(),
                        if (`in`.readInt() == 0) null else `in`.readDouble(),
                        if (`in`.readInt() == 0) null else `in`.readInt()
                )
            }

            override fun newArray(size: Int): Array<Manually?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Manually> = ManuallyCreator()
        }
    }

    companion object {
        /**
         * Static entry point that Android uses to rebuild SpeedUpResponse instances.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<SpeedUpResponse> = SpeedUpResponseCreator()
        // Sample response with preset values
        private val EMPTY = SpeedUpResponse(1, 1, 120.0, "120 ₽",
                Manually(20.0, 220.0, 10.0, null),
                Automatic(190.0))
    }
}

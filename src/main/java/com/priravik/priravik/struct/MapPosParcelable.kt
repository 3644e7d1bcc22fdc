package com.priravik.priravik.struct

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.rallevia.core.MapPos

/**
 * A map position kept across a configuration change (saved state): the map coordinates of [pos].
 */
class MapPosParcelable(
    @SerializedName("X") var x: Double = 0.0,
    @SerializedName("Y") var y: Double = 0.0,
) : Parcelable {
    val pos: MapPos
        get() = MapPos(x, y)

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: android.os.Parcel, flags: Int) = writeJson(dest)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MapPosParcelable> = jsonCreator()

        fun from(pos: MapPos): MapPosParcelable = MapPosParcelable(pos.x, pos.y)
    }
}

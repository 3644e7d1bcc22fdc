package com.priravik.priravik.struct

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.priravik.base.R

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
class CarType {
    companion object {
        /** Drawable of the car marker for the server's car type: a cargo van, a taxi, else a plain car. */
        @JvmStatic
        fun getIconRes(context: Context, type: String?): Int = when (type?.lowercase()) {
            "cargo", "truck", "van" -> R.drawable.ic_cargo
            "taxi" -> R.drawable.ic_taxi_car
            else -> R.drawable.ic_car
        }
    }
}

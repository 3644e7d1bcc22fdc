package com.priravik.priravik.struct.status

import com.google.gson.annotations.SerializedName

/**
 * The car's licence plate: its [number] and the [pieces] it is drawn from (each a text with its
 * colour, font size and position on the plate image).
 */
data class Plate(
    @SerializedName("Number") var number: String? = null,
    @SerializedName("Region") var region: String? = null,
    @SerializedName("Pieces") var pieces: List<Piece>? = null,
) {
    data class Piece(
        @SerializedName("Text") var text: String? = null,
        @SerializedName("Color") var color: String? = null,
        @SerializedName("FontSize") var fontSize: Int? = null,
        @SerializedName("X") var x: Int? = null,
        @SerializedName("Y") var y: Int? = null,
    )
}

/*
 * A trip feedback request whose init converts its inputs into the serialized form.
 */
package app.model

import com.google.gson.annotations.SerializedName

class TripFeedbackRequest(tripId: Long, like: Boolean, keys: Set<String>?, comment: String?) {
    @field:SerializedName("id")
    private var tripId: Long? = null
    @field:SerializedName("comment")
    private var comment: String? = null
    @field:SerializedName("like")
    private var like: String
    @field:SerializedName("keys")
    private var keys: String

    init {
        this.tripId = tripId
        // like is sent as the string "1" or "0".
        this.like = if (like) "1" else "0"
        // Keys are joined with ", " and a null set gives an empty string.
        this.keys = keys?.joinToString() ?: ""
        this.comment = comment
    }
}

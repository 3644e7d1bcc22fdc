package app.model

import json.JsonName

class TripFeedbackRequest(tripId: Long, like: Boolean, keys: Set<String>?, comment: String?) {
    @field:JsonName("id")
    private var tripId: Long? = null
    @field:JsonName("comment")
    private var comment: String? = null
    @field:JsonName("like")
    private var like: String
    @field:JsonName("keys")
    private var keys: String

    init {
        this.tripId = tripId
        // The flag is sent as the string "1" or "0", not a JSON boolean.
        this.like = if (like) "1" else "0"
        // Keys are joined with ", ", e.g. {a, b} becomes "a, b"; null becomes an empty string.
        this.keys = keys?.joinToString() ?: ""
        this.comment = comment
    }
}

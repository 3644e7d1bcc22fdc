/*
 * Holds one experiment name and its assigned group, both read from JSON and both nullable.
 */
package app.model

import com.google.gson.annotations.SerializedName

data class AbTestGroup(
    @SerializedName("name") var name: String? = null,
    @SerializedName("group") var group: String? = null
)

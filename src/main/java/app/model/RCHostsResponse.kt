/*
 * Gson shape of a hosts response: a data list whose entries each hold host strings, an id_base
 * number and a locale.
 */
package app.model

import com.google.gson.annotations.SerializedName

open class RCHostsResponse(@field:SerializedName("data") val data: List<RCHost>? = null) {

    data class RCHost(
            @field:SerializedName("hosts") val hosts: List<String>? = null,
            @field:SerializedName("id_base") val idBase: Int? = null,
            @field:SerializedName("locale") val locale: String? = null
    )
}

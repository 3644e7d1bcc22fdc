package app.model

import json.JsonName

/**
 * Open so subclasses can reuse the parsing; a missing "data" array leaves data null.
 */
open class RCHostsResponse(@field:JsonName("data") val data: List<RCHost>? = null) {

    /**
     * One entry per id_base and locale, listing its hosts.
     */
    data class RCHost(
            @field:JsonName("hosts") val hosts: List<String>? = null,
            @field:JsonName("id_base") val idBase: Int? = null,
            @field:JsonName("locale") val locale: String? = null
    )
}

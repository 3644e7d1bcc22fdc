/*
 * Converts TariffCategory objects to and from Gson JSON rows keyed by their code. Serialization
 * skips null categories and categories with a null or empty code. Deserialization skips rows with
 * missing or unparsable JSON, so a converted list may be shorter than its input. A supplied Gson
 * is used when given; otherwise a new one is created.
 */
package app.dao

import com.google.gson.Gson
import com.priravik.priravik.struct.TariffCategory
import com.google.gson.reflect.TypeToken

data class TariffWrapper(
    var code: String = "",
    val tariffJson: String? = null
) {
    companion object {
        // Categories without a code are not wrapped
        fun TariffCategory?.toTariffWrapper(gson: Gson?): TariffWrapper? {
            // Any exception during serialization is swallowed and yields null, exactly like a
            // missing code, so callers cannot tell the two cases apart.
            return runCatching {
                if (this == null) {
                    null
                } else {
                    val tariffCode = this.code
                    if (tariffCode.isNullOrEmpty()) {
                        null
                    } else {
                        TariffWrapper(
                            code = tariffCode,
                            tariffJson = (gson ?: Gson()).toJson(this)
                        )
                    }
                }
            }.getOrNull()
        }

        fun List<TariffCategory>?.toTariffWrappers(): List<TariffWrapper> {
            return runCatching {
                // One Gson instance is created here and shared by every item in the list instead
                // of one per item.
                var gson = Gson()

                this?.mapNotNull { item -> item.toTariffWrapper(gson = gson) } ?: ArrayList()
            }.getOrDefault(ArrayList())
        }

        fun TariffWrapper?.fromTariffWrapper(gson: Gson?): TariffCategory? {
            return if (this?.tariffJson.isNullOrEmpty()) {
                null
            } else {
                runCatching {
                    (gson ?: Gson()).fromJson<TariffCategory>(this?.tariffJson, object : TypeToken<TariffCategory>() {}.type)
                }.getOrNull()
            }
        }

        fun List<TariffWrapper>?.fromTariffWrappers(gson: Gson?): List<TariffCategory> {
            if (this.isNullOrEmpty()) return ArrayList()

            return runCatching {
                this.mapNotNull { wrapper -> wrapper.fromTariffWrapper(gson ?: Gson()) }
            }.getOrDefault(ArrayList())
        }
    }
}

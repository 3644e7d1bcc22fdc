// Stand-in for part of the ir.dorravo attribution SDK (not served by the registry): the SDK classes that
// the in-tree copy of the SDK (src/main/java/ir/dorravo) builds on. 
package ir.dorravo.internal.network

import com.squareup.moshi.Types
import ir.dorravo.internal.MetrixGlobals
import ir.dorravo.internal.MetrixMoshi
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/** Builds the SDK's Retrofit services; the host comes from MetrixGlobals (a setting) when set. */
object ServiceGenerator {
    private val client by lazy { OkHttpClient.Builder().build() }

    fun <T> createService(baseUrl: String, service: Class<T>, moshi: MetrixMoshi): T =
        Retrofit.Builder()
            .baseUrl(MetrixGlobals.resolveBaseUrl(baseUrl))
            .client(client)
            .addConverterFactory(MoshiConverters(moshi))
            .build()
            .create(service)

    private class MoshiConverters(private val moshi: MetrixMoshi) : Converter.Factory() {
        override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? {
            if (type == Void::class.java) return null
            val adapter = moshi.moshi.adapter<Any>(type)
            return Converter<ResponseBody, Any> { body -> body.use { adapter.fromJson(it.string()) } }
        }

        override fun requestBodyConverter(type: Type, parameterAnnotations: Array<out Annotation>,
                                          methodAnnotations: Array<out Annotation>, retrofit: Retrofit): Converter<*, RequestBody> {
            val adapter = moshi.moshi.adapter<Any>(Types.getRawType(type))
            return Converter<Any, RequestBody> { value -> adapter.toJson(value).toRequestBody("application/json".toMediaType()) }
        }
    }
}

/*
 * Holds an SDK signature, set either from an encoded string or from raw numbers, and turns it into
 * a header value. The encoded form is deciphered with the app id, Base64-decoded and parsed as
 * JSON with Moshi, and a parse failure or null result becomes MetrixException.
 * getAuthenticationValue hashes the timestamp, the four info numbers and five device-info values
 * picked by index. It returns null while no signature is set.
 */
package ir.dorravo

import android.util.Base64

import com.squareup.moshi.Moshi

import ir.dorravo.internal.MetrixException
import ir.dorravo.internal.MetrixGlobals
import ir.dorravo.internal.log.Mlog
import ir.dorravo.messaging.stamp.ParcelStampType
import ir.dorravo.utils.Encipher
import ir.dorravo.utils.mod
import ir.dorravo.utils.sha256

internal class Authentication {

    private var sdkSignature: SDKSignature? = null

    private fun decodeSignature(signature: String): SDKSignature {
        // MetrixGlobals.appId must already be set here, since it is the decipher key.
        val hashedSignature = Encipher.decipherText(signature, MetrixGlobals.appId)
        val decodedSignature = Base64.decode(hashedSignature, Base64.URL_SAFE)
        val signatureJson = String(decodedSignature)
        // The decipher and Base64 steps run outside this try, so only JSON parsing errors and a
        // null model are turned into MetrixException here.
        return try {
            val signatureModel = Moshi.Builder().build().adapter(SDKSignature::class.java).fromJson(signatureJson)
            signatureModel ?: throw MetrixException("Invalid SDK signature was provided")
        } catch (e: Exception) {
            throw MetrixException("Invalid SDK signature was provided")
        }
    }

    /**
     * Generate Header signature
     */
    private fun getHeaderSignature(signature: SDKSignature, deviceInfoMap: Map<String, Any?>, timeStampSec: Long): String? {
        // Sorting gives a fixed key order, so the same indices select the same entries regardless
        // of the map's iteration order.
        val sortedKey = deviceInfoMap.keys.sorted()
        val sortedKeysCount = sortedKey.size
        val indices = listOf(
            timeStampSec mod sortedKeysCount,
            signature.info1 mod sortedKeysCount,
            signature.info2 mod sortedKeysCount,
            signature.info3 mod sortedKeysCount,
            signature.info4 mod sortedKeysCount
        )
        val signTextBuilder = StringBuilder().apply {
            append(timeStampSec)
            append(signature.info1)
            append(signature.info2)
            append(signature.info3)
            append(signature.info4)
            // The selected values are joined with no separator, and a null value contributes the
            // text "null".
            append(indices.joinToString("") { index ->
                deviceInfoMap[sortedKey[index]].toString()
            })
        }
        // Signed
        return sha256(signTextBuilder.toString())
    }

    /**
     * Generate authentication value for header
     */
    fun getAuthenticationValue(deviceInfo: Map<String, Any?>, timeStampSec: Long): String? {
        return sdkSignature?.let {
            Mlog.debug("Authentication", "SDK is signed. generating the key...")
            val headerSignature = getHeaderSignature(it, deviceInfo, timeStampSec)
            // The value has the shape Signature secret_id="<id>", signature="<hash>",
            // algorithm="SHA-256", headers="timestamp app_secret metaData.<stamp name>".
            StringBuilder("Signature secret_id=\"").apply {
                append(it.secretId)
                append("\", signature=\"")
                append(headerSignature)
                append("\", algorithm=\"")
                append(SHA256)
                append("\", headers=\"timestamp app_secret metaData.")
                append(ParcelStampType.DEVICE_INFO_STAMP.stampName)
                append('"')
            }.toString()
        }
    }

    /**
     * Check incoming signature and decode it
     */
    fun setSDKSignature(encodedSignature: String) {
        sdkSignature = decodeSignature(encodedSignature)
    }

    fun setSDKSignature(secretId: Int, info1: Long, info2: Long, info3: Long, info4: Long) {
        // secretId must be positive and each info number non-negative; otherwise an exception is
        // thrown and any previous signature is kept.
        if (secretId <= 0 || info1 < 0 || info2 < 0 || info3 < 0 || info4 < 0) {
            throw MetrixException("Invalid SDK signature was provided")
        }
        sdkSignature = SDKSignature(secretId, info1, info2, info3, info4)
    }

    companion object {
        private const val SHA256 = "SHA-256"
    }
}

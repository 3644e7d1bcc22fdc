/*
 * Reads SDK settings through ManifestReader and pushes them into MetrixGlobals, UserConfiguration
 * and Authentication. The appId is required: a blank or absent value is logged and raises
 * MetrixManifestException. Because the appId is checked first, a failure there stops any other key
 * from being read. The remaining keys are optional and are applied only when the reader returns a
 * non-null value. The deviceId collection flag is read with a default of true.
 */
package ir.dorravo

import android.util.Log

import ir.dorravo.internal.MetrixGlobals
import ir.dorravo.internal.utils.common.ManifestReader

internal class AppManifest(
    private val manifestReader: ManifestReader,
    private val userConfiguration: UserConfiguration,
    private val authentication: Authentication
) {

    /**
     * Read configuration from AndroidManifest.xml of the application
     * @throws MetrixManifestException if the appId is missing or blank
     */
    fun extractManifestData() {
        // Read AppId from application manifest
        manifestReader.readString(MANIFEST_KEY_APP_ID)?.let { appId ->
            if (appId.isBlank()) {
                Log.w(
                    "Metrix",
                    "Invalid appId provided in application manifest"
                )

                throw MetrixManifestException("Invalid appId provided in application manifest")
            }

            // The appId is stored before the signature is read, because Authentication uses
            // MetrixGlobals.appId as the key to decipher the signature.
            MetrixGlobals.appId = appId

        } ?: run {
            Log.w("Metrix", "Unable to find appId in application manifest")
            throw MetrixManifestException("Unable to find appId in application manifest")
        }

        // Read trackerToken from application manifest
        manifestReader.readNonEmptyString(MANIFEST_KEY_TRACKER_TOKEN)?.let { token ->
            userConfiguration.trackerToken = token
        }

        // Read store from application manifest
        manifestReader.readNonEmptyString(MANIFEST_KEY_STORE)?.let { store ->
            userConfiguration.storeName = store
        }

        // Read signature from application manifest
        manifestReader.readNonEmptyString(MANIFEST_KEY_SIGNATURE)?.let { signature ->
            authentication.setSDKSignature(signature)
        }

        // Read deviceId collection enabled or disabled
        manifestReader.readBoolean(MANIFEST_KEY_DEVICE_ID_COLLECTION_ENABLED, true)?.let { enabled ->
            userConfiguration.deviceIdCollectionEnabled = enabled
        }
    }

    companion object {
        /**
         * These are the keys passed to ManifestReader, and the appId key is the only one whose
         * absence is an error.
         */
        const val MANIFEST_KEY_APP_ID = "metrix_appId"
        const val MANIFEST_KEY_TRACKER_TOKEN = "metrix_trackerToken"
        const val MANIFEST_KEY_STORE = "metrix_storeName"
        const val MANIFEST_KEY_SIGNATURE = "metrix_signature"
        const val MANIFEST_KEY_DEVICE_ID_COLLECTION_ENABLED = "metrix_deviceId_collection_enabled"
    }
}

/*
 * Wraps Firebase Remote Config for coroutine callers: getString applies fetch settings, then
 * fetches and activates before reading the active value. Reset and update failures are swallowed,
 * so reads fall back to cached or default values.
 */
package com.priravik.tools.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

open class RemoteConfigManager constructor(debug: Boolean = false) {

    private val fetchTimeoutSeconds = TimeUnit.SECONDS.toSeconds(10)
    /**
     * Zero in debug so every fetch reaches the server; otherwise 1800 seconds.
     */
    private val minFetchIntervalSeconds: Long = if (debug) 0 else TimeUnit.MINUTES.toSeconds(30)
    private val remoteConfig: FirebaseRemoteConfig by lazy { FirebaseRemoteConfig.getInstance() }

    /**
     * Resumes with the task's result on success, or rethrows the task's exception.
     */
    private suspend fun <T> Task<T>.await(): T = suspendCoroutine {
        addOnCompleteListener { task ->
            if (task.isSuccessful) {
                it.resume(task.result)
            } else {
                it.resumeWithException(task.exception!!)
            }
        }
    }

    fun getCachedKeys(prefix: String? = null): Set<String> {
        // A null or empty prefix returns every active key.
        return if (prefix.isNullOrEmpty()) {
            remoteConfig.all.keys
        } else {
            remoteConfig.getKeysByPrefix(prefix)
        }
    }

    open fun getCachedString(key: String): String = remoteConfig.getString(key)

    /**
     * Each call may wait on the network before reading.
     */
    open suspend fun getString(key: String): String {
        updateRemoteConfig()
        return getCachedString(key)
    }

    suspend fun resetRemoteConfig() {
        runCatching {
            remoteConfig.reset().await()
        }
    }

    suspend fun updateRemoteConfig() {
        val settings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(minFetchIntervalSeconds)
            .setFetchTimeoutInSeconds(fetchTimeoutSeconds)
            .build()
        // Settings must apply before the fetch, and activate makes fetched values readable; any
        // failure ends the chain silently.
        runCatching {
            remoteConfig.setConfigSettingsAsync(settings).await()
            remoteConfig.fetch(minFetchIntervalSeconds).await()
            remoteConfig.activate().await()
        }
    }
}

package app.services

import app.analytics3.BrariTixScreenTracker
import android.content.Context
import cache.PictureCache
import com.priravik.tools.remoteconfig.RemoteConfigManager
import di.ServiceLocator
import download.FileDownloader
import interactor.AuthInteractor
import storage.KeyValueStore

/**
 * Application-level singleton services.
 */
interface AppServices {
    companion object {
        fun from(context: Context): AppServices {
            // Resolves against the application context, so the returned services never hold a
            // reference to the caller's activity.
            return ServiceLocator.get(context.applicationContext, AppServices::class.java)
        }
    }
   
    fun getRemoteConfigManager(): RemoteConfigManager
    fun getStorage(): PictureCache
    fun getPreferences(): FileDownloader
    fun getApiClient(): BrariTixScreenTracker
    fun getLocationProvider(): KeyValueStore
    fun getRouter(): AuthInteractor
}

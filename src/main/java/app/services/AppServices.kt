/*
 * Gives app code access to application-scoped singletons through a Hilt entry point, exposing a
 * remote config manager, picture cache, file downloader, screen tracker, key-value store and auth
 * interactor.
 */
package app.services

import app.analytics3.BrariTixScreenTracker
import android.content.Context
import cache.PictureCache
import com.priravik.tools.remoteconfig.RemoteConfigManager
import dagger.hilt.android.EntryPointAccessors
import download.FileDownloader
import app.interactor.AuthInteractor
import storage.KeyValueStore

/**
 * Application-level singleton services.
 */
interface AppServices {
    companion object {
        fun from(context: Context): AppServices {
            // Passing applicationContext lets callers hand in any Context, such as an activity or
            // service, and still resolve the application component.
            return EntryPointAccessors.fromApplication(context.applicationContext, AppServices::class.java)
        }
    }
   
    val remoteConfigManager: RemoteConfigManager
    val storage: PictureCache
    val preferences: FileDownloader
    val apiClient: BrariTixScreenTracker
    val locationProvider: KeyValueStore
    val router: AuthInteractor
}

package cache

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.util.LruCache
import app.tariffs.widget.PanelStateListener
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.Executors
import javax.inject.Inject
import javax.inject.Singleton
import pictures.PictureType
import timber.log.Timber

/**
 * App-wide cache of pictures named by URL. A lookup answers at once from memory or from the files of
 * the picture's [PictureType] directory; a picture not there yet is downloaded in the background and
 * the listeners are told on the main thread: onReset() and onError(url) when it has arrived (they ask
 * the cache again), onInfo(url) when it could not be had. Keys that are not http(s) URLs are never
 * downloaded and give null.
 */
@Singleton
class PictureCache @Inject constructor(@ApplicationContext context: Context) {

    private val appContext: Context = context.applicationContext ?: context
    private val memory = LruCache<String, Bitmap>(MEMORY_ENTRIES)
    private val listeners = CopyOnWriteArraySet<PanelStateListener>()
    private val loading = HashSet<String>()
    private val executor = Executors.newFixedThreadPool(2) { task ->
        Thread(task, "picture-cache").apply { isDaemon = true }
    }
    private val mainHandler = Handler(Looper.getMainLooper())

    fun addListener(listener: PanelStateListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: PanelStateListener) {
        listeners.remove(listener)
    }

    /** The picture from memory or disk, or null; a missing picture is fetched and listeners told. */
    @JvmOverloads
    fun getBitmap(url: String?, type: PictureType = PictureType.PRIMARY): Bitmap? {
        if (url.isNullOrBlank()) return null
        getCachedBitmap(url)?.let { return it }
        download(url, type)
        return null
    }

    /** The picture from memory or disk only; nothing is fetched. */
    fun getCachedBitmap(url: String?): Bitmap? {
        if (url.isNullOrBlank()) return null
        memory.get(url)?.let { return it }
        for (type in PictureType.values()) {
            val file = fileFor(url, type)
            if (file.isFile) {
                val bitmap = runCatching { BitmapFactory.decodeFile(file.path) }.getOrNull()
                if (bitmap != null) {
                    memory.put(url, bitmap)
                    return bitmap
                }
            }
        }
        return null
    }

    fun isCached(url: String?): Boolean {
        if (url.isNullOrBlank()) return false
        return memory.get(url) != null || PictureType.values().any { fileFor(url, it).isFile }
    }

    /** Fetches the picture into the PRIMARY directory unless it is there already. */
    fun preload(url: String?) {
        if (url.isNullOrBlank() || isCached(url)) return
        download(url, PictureType.PRIMARY)
    }

    private fun download(url: String, type: PictureType) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) return
        synchronized(loading) {
            if (!loading.add(url)) return
        }
        executor.execute {
            val ok = runCatching { fetch(url, fileFor(url, type)) }
                .onFailure { Timber.w(it, "picture %s", url) }
                .getOrDefault(false)
            synchronized(loading) { loading.remove(url) }
            mainHandler.post {
                for (listener in listeners) {
                    if (ok) {
                        listener.onReset()
                        listener.onError(url)
                    } else {
                        listener.onInfo(url)
                    }
                }
            }
        }
    }

    private fun fetch(url: String, target: File): Boolean {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.connectTimeout = TIMEOUT_MS
        connection.readTimeout = TIMEOUT_MS
        try {
            if (connection.responseCode !in 200..299) return false
            val bytes = connection.inputStream.use { it.readBytes() }
            val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return false
            target.parentFile?.mkdirs()
            val part = File(target.path + ".part")
            part.writeBytes(bytes)
            part.renameTo(target)
            memory.put(url, bitmap)
            return true
        } finally {
            connection.disconnect()
        }
    }

    private fun fileFor(url: String, type: PictureType): File {
        val digest = MessageDigest.getInstance("SHA-1").digest(url.toByteArray())
        val name = digest.joinToString("") { "%02x".format(it) }
        return File(appContext.getDir(type.dir, Context.MODE_PRIVATE), name)
    }

    companion object {
        private const val MEMORY_ENTRIES = 64
        private const val TIMEOUT_MS = 15_000

        /** The cached picture for [url] (fetched in the background when missing), or null. */
        @JvmStatic
        fun loadBitmap(cache: PictureCache, url: String?): Bitmap? = cache.getBitmap(url, PictureType.PRIMARY)
    }
}

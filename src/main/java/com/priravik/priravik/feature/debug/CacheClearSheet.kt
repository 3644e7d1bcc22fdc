/*
 * Shows a debug bottom sheet that reports and clears two on-disk caches: .mbtiles files in the
 * cache directory and the files in two private picture directories. It also passes a memory-cache
 * switch and other actions to a listener. onViewCreated seeds the switch from the arguments, fills
 * the button labels through updateCacheSizes and wires the buttons. Each clear action deletes
 * first and then calls updateCacheSizes, so the labels show what is left on disk.
 */
package com.priravik.priravik.feature.debug

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.DebugCacheBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.priravik.base.R
import pictures.PictureType
import java.io.File

class CacheClearSheet: BaseDebugBottomSheetDialog() {

    companion object Factory {
        fun newInstance(callback: CacheSheetListener?, isMemoryCacheDisabled: Boolean): CacheClearSheet {
            val fragment = CacheClearSheet()
            // The listener lives only in a field, not in the arguments, so a sheet the system
            // recreates has none until setListener is called again.
            fragment.setListener(callback)
            val args = Bundle()
            args.putBoolean("extraMemoryCacheDisabled", isMemoryCacheDisabled)
            fragment.arguments = args
            return fragment
        }
    }

    interface CacheSheetListener {
        fun onCacheCleared()
        fun onCloseRequested(sheet: BottomSheetDialogFragment)
        fun onMemoryCacheChanged(sheet: BottomSheetDialogFragment, isMemoryCacheDisabled: Boolean)
    }

    private lateinit var binding: DebugCacheBinding
    private var listener: CacheSheetListener? = null


    /**
     * Sums the byte lengths of the top-level entries only and shows them in KB with two decimals.
     * For example, .mbtiles files of 1024, 512 and 512 bytes give 2048 / 1024 = "2.00 KB". With no
     * context the label falls back to "0.0 KB".
     */
    private fun updateCacheSizes() = binding.run {
        /*
            .mbtiles
         */
        val mbtilesSz = context?.cacheDir?.let { dir ->
            val size = dir.listFiles()
                .filter { it.name.endsWith(".mbtiles", true) }
                .fold(0f) { sum, file -> sum + file.length() }
            "%.2f KB".format(size / 1024f)
        } ?: "0.0 KB"
        clearTileButton.text = "Тайлы карты ($mbtilesSz)"

        /*
            Remote Images
         */
        val remoteImagesSize =
            (context?.getDir(PictureType.PRIMARY.dir, Context.MODE_PRIVATE)?.let { dir -> dir.listFiles().fold(0f) { sum, file -> sum + file.length() } } ?: 0f) +
            (context?.getDir(PictureType.TEMP.dir, Context.MODE_PRIVATE)?.let { dir -> dir.listFiles().fold(0f) { sum, file -> sum + file.length() } } ?: 0f)

        clearImagesButton.text = "Изображения с сервиса (${"%.2f".format(remoteImagesSize / 1024f)} KB)"
    }

    fun setListener(listener: CacheSheetListener?) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DebugCacheBinding.inflate(inflater, null, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            // A missing key falls back to false, so the switch starts unchecked.
            binding.disableMemoryCacheSwitch.isChecked = it.getBoolean("extraMemoryCacheDisabled", false)
        }
        updateCacheSizes()
        binding.run {
            clearTileButton.setOnClickListener {
                context?.cacheDir?.let { dir ->
                    dir.listFiles().forEach {
                        // Only files ending in .mbtiles, in any letter case, are removed; other
                        // cache files stay.
                        if (it.name.endsWith(".mbtiles", true)) {
                            it.delete()
                        }
                    }
                    updateCacheSizes()
                }
            }
            clearImagesButton.setOnClickListener {
                // This resolves to the private member extension below, which takes precedence over
                // the standard library version, and it removes the directory itself as well.
                context?.getDir(PictureType.PRIMARY.dir, Context.MODE_PRIVATE)?.deleteRecursively()
                context?.getDir(PictureType.TEMP.dir, Context.MODE_PRIVATE)?.deleteRecursively()
                updateCacheSizes()
            }
            clearPushMessagesButton.setOnClickListener {
                // The clearing itself is left to the listener; the size refresh after it covers
                // only the tile and picture files.
                listener?.onCacheCleared()
                updateCacheSizes()
            }
            debugButtons.cancelButton.setOnClickListener { listener?.onCloseRequested(this@CacheClearSheet) }
            // Sends the switch state as it is at tap time. The sheet does not close itself, and
            // the tap does nothing without a listener.
            debugButtons.saveButton.setOnClickListener {
                listener?.onMemoryCacheChanged(
                    this@CacheClearSheet,
                    disableMemoryCacheSwitch.isChecked
                )
            }
        }

    }

    /**
     * Deletes children before their directory, because a directory must be empty before it can be
     * removed. runCatching swallows any exception, and failed deletes are ignored, which can leave
     * part of the tree behind.
     */
    private fun File.deleteRecursively() {
        runCatching {
            if (isDirectory) {
                listFiles()?.forEach {
                    it.deleteRecursively()
                }
            }
            delete()
        }
    }
}

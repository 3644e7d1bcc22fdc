/*
 * Bottom sheet for editing a map tile source: tile URL, minimum zoom, maximum zoom, maximum
 * rendering zoom, tile size and style URL. newInstance stores the values in the arguments, with -1
 * standing for a null number. onViewCreated turns -1 or any other negative number into an empty
 * field. On Save, the listener receives the trimmed URLs and the numbers parsed as Int, with null
 * for each number that does not parse. No check is made that the minimum zoom is at most the
 * maximum.
 */
package com.priravik.priravik.feature.debug

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.priravik.base.R
import app.ui.binding.DebugMapBinding

class TileSourceSettingsDialog : BaseDebugBottomSheetDialog() {

    private lateinit var binding: DebugMapBinding

    /**
     * Held only in memory, so a fragment re-created by the system has no listener until it is set
     * again.
     */
    private var listener:Listener? = null
    interface Listener{
        fun onCancel(dialog: BottomSheetDialogFragment)
        fun onApply(dialog: BottomSheetDialogFragment,
                    tileUrl:String?,
                    minZoom:Int?,
                    maxZoom:Int?,
                    maxRenderingZoom:Int?,
                    tileSize: Int?,
                    styleUrl:String?)
    }

    fun setListener(listener:Listener?){
        this.listener = listener
    }

    companion object {
        private const val EXTRA_TILE_URL = "extraTileUrl"
        private const val EXTRA_MIN_ZOOM = "extraMinZoom"
        private const val EXTRA_MAX_ZOOM = "extraMaxZoom"
        private const val EXTRA_MAX_RENDERING_ZOOM = "extraMaxRenderingZoom"
        private const val EXTRA_TILE_SIZE = "extraTileSize"
        private const val EXTRA_STYLE_URL = "extraStyleUrl"

        fun newInstance(tileUrl:String?,
                        minZoom:Int?,
                        maxZoom:Int?,
                        maxRenderingZoom:Int?,
                        tileSize: Int?,
                        styleUrl:String?,
                        callback:Listener?):TileSourceSettingsDialog{

            return TileSourceSettingsDialog().apply {
                setListener(callback)
                arguments = Bundle().apply {
                    putString(EXTRA_TILE_URL, tileUrl)
                    // Bundle ints cannot hold null, so -1 marks an absent value, and onViewCreated
                    // treats every negative number as empty.
                    putInt(EXTRA_MIN_ZOOM, minZoom ?: -1)
                    putInt(EXTRA_MAX_ZOOM, maxZoom ?: -1)
                    putInt(EXTRA_MAX_RENDERING_ZOOM, maxRenderingZoom ?: -1)
                    putInt(EXTRA_TILE_SIZE, tileSize ?: -1)
                    putString(EXTRA_STYLE_URL, styleUrl)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        // The binding is assigned here, and onViewCreated and onApplyClick rely on it.
        binding = DebugMapBinding.inflate(inflater, null, false)


        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val args = arguments
        if (args != null){
            // getString returns the default "" both when the key is missing and when null was
            // stored, so a null URL shows as an empty field.
            binding.etTileUrl.setText(args.getString(EXTRA_TILE_URL, ""))

            args.getInt(EXTRA_MIN_ZOOM, -1).also {
                // For example, 0 shows "0", while -1, the marker for null, shows nothing.
                binding.etMinZoom.setText(if(it >= 0) it.toString() else null)
            }
            args.getInt(EXTRA_MAX_ZOOM, -1).also {
                binding.etMaxZoom.setText(if(it >= 0) it.toString() else null)
            }
            args.getInt(EXTRA_MAX_RENDERING_ZOOM, -1).also {
                binding.etMaxRenderingZoom.setText(if(it >= 0) it.toString() else null)
            }
            args.getInt(EXTRA_TILE_SIZE, -1).also {
                binding.etTileSize.setText(if(it >= 0) it.toString() else null)
            }
            binding.etStyleUrl.setText(args.getString(EXTRA_STYLE_URL, ""))
        }

        binding.debugButtons.cancelButton.setOnClickListener(::onCancelClick)
        binding.debugButtons.saveButton.setOnClickListener(::onApplyClick)
    }

    private fun onCancelClick(v: View){
        listener?.onCancel(this@TileSourceSettingsDialog)
    }

    private fun onApplyClick(v:View){
        // An empty field yields "" rather than null, and trimming turns a field holding only
        // spaces into "" as well.
        val urlTemplate = binding.etTileUrl.text?.toString()?.trim()
        // The numbers are not trimmed, so " 5" gives null while "5" gives 5. A blank field also
        // gives null.
        val minZoom = binding.etMinZoom.text.toString().toIntOrNull()
        val maxZoom = binding.etMaxZoom.text.toString().toIntOrNull()
        val maxRenderingZoom = binding.etMaxRenderingZoom.text.toString().toIntOrNull()
        val tileSize = binding.etTileSize.text.toString().toIntOrNull()
        val styleUrl = binding.etStyleUrl.text?.toString()?.trim()
        listener?.onApply(this@TileSourceSettingsDialog,
            urlTemplate,
            minZoom,
            maxZoom,
            maxRenderingZoom,
            tileSize,
            styleUrl)
    }
}

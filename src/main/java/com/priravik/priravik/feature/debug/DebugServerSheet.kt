/*
 * Shows a debug bottom sheet with two addresses that open in a viewer on tap, one of them built
 * from the device's Wi-Fi address with port 8080. In a non-debug build, or if any step throws,
 * every address view is hidden and an unavailable message appears instead. The button row is
 * reduced to one close button that asks the listener to dismiss the sheet.
 */
package com.priravik.priravik.feature.debug

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.LayoutDebugEditLocalDataBinding
import app.buildconfig.BuildConfig
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.priravik.base.R
import app.common.makeVisible
import app.common.setGone

class DebugServerSheet : BaseDebugBottomSheetDialog() {

    companion object Factory {
        fun newInstance(callback: DebugServerListener?): DebugServerSheet {
            val fragment = DebugServerSheet()
            fragment.setListener(callback)
            return fragment
        }

    }

    interface DebugServerListener {
        fun onCloseRequested(sheet: BottomSheetDialogFragment)
    }

    private lateinit var binding: LayoutDebugEditLocalDataBinding
    private var listener: DebugServerListener? = null


    fun setListener(listener: DebugServerListener?) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = LayoutDebugEditLocalDataBinding.inflate(inflater, null, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            // Throwing here is how a non-debug build reaches the catch block, which hides the
            // address views.
            if (!BuildConfig.get().isDebugMode) throw IllegalStateException("DebugDB works only in debug mode")
            val wm = context?.getSystemService(Context.WIFI_SERVICE) as? WifiManager
            // If the Wi-Fi service or its connection info is null, this block is skipped, and the
            // address views keep their layout text without click handlers.
            wm?.connectionInfo?.let { connInfo ->
                val ipAddress = connInfo.ipAddress
                // The lowest byte of the int becomes the first number of the address. Bytes 10, 0,
                // 0, 2, read from lowest to highest, print as those four numbers in that order,
                // followed by the port.
                val ipString =
                    String.format("http://%d.%d.%d.%d:8080", *arrayOf(ipAddress and 0xff, ipAddress shr 8 and 0xff, ipAddress shr 16 and 0xff, ipAddress shr 24 and 0xff))
                binding.localAddress.setOnClickListener {
                    // runCatching keeps a bad URI, or a URI that no app can handle, from crashing
                    // the sheet; the tap then does nothing.
                    runCatching {
                        val uri = Uri.parse(binding.localAddress.text.toString())
                        startActivity(Intent(Intent.ACTION_VIEW, uri))
                    }
                }
                binding.localAddress.paintFlags = binding.localAddress.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                binding.pcAddress.setOnClickListener {
                    runCatching {
                        val uri = Uri.parse(binding.pcAddress.text.toString())
                        startActivity(Intent(Intent.ACTION_VIEW, uri))
                    }
                }
                binding.pcAddress.paintFlags = binding.localAddress.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                if (ipString.isNotEmpty()) {
                    binding.pcAddress.text = ipString
                } else {
                    binding.run {
                        pcDescription.setGone()
                        pcAddress.setGone()
                        pcHint.setGone()
                    }
                }
            }

        } catch (t: Throwable) {
            t.printStackTrace()
            // binding is already set in onCreateView, so the views can be hidden here no matter
            // which step failed.
            binding.run {
                localDescription.setGone()
                localAddress.setGone()
                pcDescription.setGone()
                pcAddress.setGone()
                pcHint.setGone()
                unavailable.makeVisible()
            }
        }

        binding.run {
            // Only the right button stays, relabelled as a close action.
            debugButtons.left.setGone()
            debugButtons.right.let {
                it.text = "Закрыть"
                it.setOnClickListener {
                    listener?.onCloseRequested(this@DebugServerSheet)
                }
            }
        }
    }


}

package com.priravik.priravik.feature.about

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.priravik.priravik.feature.core.BaseViewFragment
import app.ui.binding.CopyrightBinding
import app.ui.misc.ErrorLinkMovementMethod
import app.ui2.AppUtils
import com.priravik.base.R
import com.priravik.tools.StringExtension
import java.io.BufferedReader
import java.io.InputStreamReader

class AssetTextFragment : BaseViewFragment() {

    companion object {
        fun newInstance(assetName: String?): AssetTextFragment {
            val fragment = AssetTextFragment()
            fragment.arguments = Bundle().apply {
                // A null name is stored as is; when onDisplayed reads it back, a null name or
                // missing arguments fall back to an empty string before the asset is opened.
                putString("extraAssetName", assetName)
            }
            return fragment
        }
    }

    private lateinit var binding: CopyrightBinding

    override fun onDisplayed() {
        super.onDisplayed()
        val sb = StringBuilder()
        var br: BufferedReader? = null
        try {
            // Lines are appended without their line breaks, so layout depends on the HTML markup.
            // An open or read error is printed, and whatever text was read before it is still
            // shown.
            br = BufferedReader(InputStreamReader(requireContext().assets.open(arguments?.getString("extraAssetName", "") ?: ""), "UTF-8"))
            var str: String? = null
            while (br.readLine().also { str = it } != null) {
                sb.append(str)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            // Errors on closing are ignored
            runCatching { br?.close() }
        }
        binding.content.text = StringExtension.fromHtml(sb.toString())
        // Links become clickable only when the device can open web links.
        if (AppUtils.canOpenWebLinks(requireContext())) {
            binding.content.movementMethod = ErrorLinkMovementMethod.getInstance()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CopyrightBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? AppCompatActivity)?.supportActionBar?.setTitle(R.string.copyright)
        onDisplayed()
    }
}

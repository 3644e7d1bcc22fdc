/*
 * Shows a premial description with a premium badge inserted by AppUtils. The text comes from the
 * saved state or else from the arguments set by newInstance, and is saved again under the same
 * "premial_info" key.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import app.ui2.AppUtils
import com.priravik.priravik.feature.core.BaseViewFragment

import com.priravik.base.R

class PremialInfoFragment : BaseViewFragment() {

    private var premialInfo:String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val rootView: View = inflater.inflate(R.layout.fragment_premial_info, container, false)
        val arguments = arguments
        // Saved state takes priority; if both bundles lack the key, premialInfo stays null.
        premialInfo = savedInstanceState?.getString("premial_info")?: arguments?.getString("premial_info")
        val premialDescriptionTextView: TextView = rootView.findViewById(R.id.premial_description)
        // A null or empty text leaves the description view with its layout default.
        premialInfo?.let { premialInfo ->
            if (premialInfo.isNotEmpty()) {
                // BufferType.SPANNABLE keeps the badge's spans in the TextView.
                premialDescriptionTextView.setText(AppUtils.insertPremiumBadge(rootView.context, premialInfo, 20), TextView.BufferType.SPANNABLE)
            }
        }
        return rootView
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved even when null, so a recreated fragment again shows no description.
        outState.putString("premial_info", premialInfo)
    }

    companion object{
        fun newInstance(premialInfo: String?): PremialInfoFragment {
            val args = Bundle()
            args.putString("premial_info", premialInfo)
            val premialInfoFragment = PremialInfoFragment()
            premialInfoFragment.arguments = args
            return premialInfoFragment
        }
    }

}

/*
 * Lists the types of one top-up method, taken from the extraMethod argument; the host starts here
 * only when the method has more than one type. It sets the toolbar title to the method name and
 * fades the host's toolbar shadow as the list scrolls. It opens the info screen for whichever type
 * is tapped. isUpdateAvailable returns true, so the host lets back presses through.
 */
package com.priravik.priravik.feature.kaspro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import app.common.navigateSafely
import com.priravik.priravik.feature.core.BaseFragment
import app.tariffs.widget.SliderView
import app.ui.binding.TopUpTypesListBinding
import com.priravik.priravik.feature.main.InAppUpdateChecker
import com.priravik.priravik.struct.KasproTopUpMethodType
import com.priravik.tools.StringExtension

class KasproWalletTopUpTypesListFragment: BaseFragment(), InAppUpdateChecker {

    private lateinit var binding: TopUpTypesListBinding

    private val args: KasproWalletTopUpTypesListFragmentArgs by navArgs()

    override fun isUpdateAvailable(): Boolean = true

    // Nothing to inject here; the shared fragment injector takes BaseViewFragment only.
    override fun injectOnce() {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = TopUpTypesListBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (requireActivity() as? SliderView)?.setToolbarTitle(StringExtension.fromHtml(args.extraMethod.name))

        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The absolute scroll offset is read rather than the dy deltas, so alpha follows
                // the real position. The ratio is the same one the info screen uses: offset over
                // toolbar height, capped at 1.
                val offset = binding.recyclerView.computeVerticalScrollOffset()
                val selectedIndex = (activity as? SliderView)?.getSelectedIndex() ?: 0
                val alpha = if (offset < selectedIndex) {
                    offset.toFloat() / selectedIndex.toFloat()
                } else {
                    1f
                }
                (activity as? SliderView)?.setAlpha(alpha)
            }
        })

        // Null types show an empty list instead of failing.
        binding.recyclerView.adapter = TopUpTypeAdapter(
            args.extraMethod.types ?: arrayListOf(),
            object : TopUpTypeAdapter.OnTypeSelectedListener {
                override fun onTypeSelected(selectedType: KasproTopUpMethodType) {
                    // The tapped type becomes the info screen's argument, so that screen shows the
                    // chosen type and not the first one createIntent stored.
                    findNavController().navigateSafely(
                        KasproTopUpDirections.toTopUpTypeInfo(selectedType)
                    )
                }
            }
        )
    }
}

package com.priravik.priravik.feature.kaspro

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.view.isVisible
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.makeVisible
import app.common.setGone
import app.common.setVisibilityByState
import com.priravik.priravik.feature.core.BaseFragment
import app.tariffs.widget.SliderView
import app.ui.binding.KasproWalletTopUpInfoBinding
import app.ui.misc.ToastUtils
import com.priravik.base.R
import com.priravik.priravik.feature.main.InAppUpdateChecker
import com.priravik.tools.StringExtension

class KasproWalletTopUpTypeInfoFragment : BaseFragment(), InAppUpdateChecker {

    private val args: TopUpTypeInfoFragmentArgs by navArgs()

    private lateinit var binding: KasproWalletTopUpInfoBinding

    /**
     * Kept in a field so onStart and onStop add and remove the same instance. It is null until
     * onViewCreated runs, and in the fragment lifecycle that comes before onStart.
     */
    private var onScrollChangedListener: ViewTreeObserver.OnScrollChangedListener? = null

    override fun onStart() {
        super.onStart()
        onScrollChangedListener?.let { binding.scrollView.viewTreeObserver.addOnScrollChangedListener(it) }
    }

    override fun onStop() {
        onScrollChangedListener?.let { binding.scrollView.viewTreeObserver.removeOnScrollChangedListener(it) }
        super.onStop()
    }

    override fun isUpdateAvailable(): Boolean = true

    // Nothing to inject here; the shared fragment injector takes BaseViewFragment only.
    override fun injectOnce() {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = KasproWalletTopUpInfoBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as? SliderView)?.setToolbarTitle(StringExtension.fromHtml(args.extraType.name))

        val listener = ViewTreeObserver.OnScrollChangedListener {
            val selectedIndex = (activity as? SliderView)?.getSelectedIndex() ?: 0
            val offset = binding.scrollView.scrollY

            // For example, a fade distance of 200 and scrollY of 50 give alpha 0.25, and a scrollY
            // of 300 gives 1. A distance of 0 always takes the else branch, so the division never
            // runs with a zero divisor.
            val alpha = if (offset < selectedIndex) {
                offset.toFloat() / selectedIndex.toFloat()
            } else {
                1f
            }

            (activity as? SliderView)?.setAlpha(alpha)
        }
        onScrollChangedListener = listener

        binding.headerText.also {
            it.text = StringExtension.fromHtml(args.extraType.headerText)
            // The header is hidden when the converted text is blank. The footer below checks only
            // for empty, so a whitespace-only footer stays visible.
            it.isVisible = !it.text.isNullOrBlank()
        }

        // An empty account id is treated like null, and the whole card is removed.
        val accountId = args.extraType.accountId?.takeIf { it.isNotEmpty() }
        if (accountId != null) {
            binding.accountNumberCard.makeVisible()
            binding.accountNumberText.text = accountId
            binding.accountNumberCopyIcon.setOnClickListener {
                val clipboardManager = requireContext().getSystemService(Context.CLIPBOARD_SERVICE)
                        as? ClipboardManager

                if (clipboardManager != null) {
                    // Any exception from setting the clip or showing the toast is swallowed. The
                    // toast comes only after the clip is set, and it is skipped if that call
                    // throws.
                    kotlin.runCatching {
                        clipboardManager.setPrimaryClip(
                            ClipData.newPlainText("text", accountId.replace(" ", ""))
                        )

                        ToastUtils.showText(
                            requireContext(),
                            getString(R.string.copied_text),
                            false
                        )
                    }
                }
            }
        } else {
            binding.accountNumberCard.setGone()
        }

        binding.instructionsList.also {
            // the list is laid out inside the scroll view, so it does not scroll by itself
            it.layoutManager = object : LinearLayoutManager(requireContext()) {
                override fun canScrollVertically(): Boolean = false
            }

            // A null or empty list hides the view, and no adapter is attached.
            val instructions = args.extraType.instruction?.takeIf { list ->
                list.isNotEmpty()
            }

            if (instructions == null) {
                it.setGone()
            } else {
                it.makeVisible()
                it.adapter = InstructionAdapter(instructions)
            }
        }

        binding.footerText.also {
            it.text = StringExtension.fromHtml(args.extraType.footerText)
            it.setVisibilityByState(!it.text.isNullOrEmpty())
        }
    }
}

/*
 * Builds the About screen: a version line, an HTML about text from remote strings, a non-scrolling
 * list of links from the auth state, and a legal-information line fed by the view model's
 * LiveData. onCreateView inflates the binding. onViewCreated then sets up the action bar, link
 * clicking and the list layout manager, starts observing the view model's title, and calls
 * onDisplayed. onDisplayed fills in the version, the about text and the links. Every step reads
 * the binding, so onCreateView must have run before any of them.
 */
package com.priravik.priravik.feature.about

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.AboutContentBinding
import app.buildconfig.BuildConfig
import com.priravik.base.R
import com.priravik.priravik.feature.legal_info.LegalInfoViewModel
import com.priravik.tools.StringExtension
import app.common.makeVisible
import app.common.setActionBarBackIcon
import app.common.setGone
import debug.DebugKey
import com.priravik.priravik.feature.core.BaseViewFragment
import app.ui.misc.ErrorLinkMovementMethod
import strings.RemoteStringKeys
import app.ui2.AppUtils
import app.ui2.LanguageHandler
import java.text.DateFormat
import java.text.Format
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class AboutContentFragment : BaseViewFragment() {

    private val viewModel: LegalInfoViewModel by viewModels()

    private lateinit var binding: AboutContentBinding

    /**
     * If the remote about text is already cached, it is shown at once. Otherwise the shimmer
     * placeholder shows while a coroutine on the main dispatcher waits, and the text replaces the
     * shimmer when the wait returns.
     */
    private fun setupAboutText() {
        if (remoteStringManager.hasRemoteString(RemoteStringKeys.keyOf(R.string.AboutText))) {
            binding.shimmer.stopShimmer()
            // hasRemoteString was true here, but the bundled resource still covers a null result
            // from getRemoteString.
            val aboutText =
                remoteStringManager.getRemoteString(RemoteStringKeys.keyOf(R.string.AboutText)) ?: getString(R.string.AboutText)
            binding.aboutText.text = StringExtension.fromHtml(aboutText)
            binding.shimmer.setGone()
            binding.aboutText.makeVisible()
        } else {
            launch(Dispatchers.Main) {
                binding.shimmer.makeVisible()
                binding.aboutText.setGone()

                // Waits until the remote text is available, falling back to the bundled one
                val aboutText = remoteStringManager.awaitRemoteString(
                    RemoteStringKeys.keyOf(R.string.AboutText),
                    getString(R.string.AboutText)
                )

                binding.shimmer.stopShimmer()
                binding.aboutText.text = StringExtension.fromHtml(aboutText)

                binding.shimmer.setGone()
                binding.aboutText.makeVisible()
            }
        }
    }

    override fun onDisplayed() {
        super.onDisplayed()
        val locale = LanguageHandler.getInstance().locale
        val buildConfig = BuildConfig.get()
        // The String?.equals extension treats a null locale as not "fa", so that case takes the
        // date branch. Persian shows the version name plus the version code. Other languages show
        // the version name plus the build timestamp as a date. Both add " QA" only when the QA
        // debug flag is exactly true.
        if (locale?.language.equals("fa", ignoreCase = true)) {
            binding.version.text = getString(
                R.string.versionFmt1,
                buildConfig.versionName + if (debugManager[DebugKey.QA_MODE] == true) " QA" else "",
                buildConfig.versionCode.toString()
            )
        } else {
            // The calendar and the formatter both use UTC, so the shown date does not shift with
            // the device time zone.
            val timezoneUTC = TimeZone.getTimeZone("UTC")
            val calendarUTC = Calendar.getInstance(timezoneUTC)
            calendarUTC.timeInMillis = buildConfig.configTimestamp
            // Russian uses the locale's medium date style. Every other language uses a fixed
            // pattern, so a timestamp at 00:00 UTC on 5 March 2021 prints as "05/03/2021". The
            // cast lets both branches share the Format type.
            val dateFormat = if (locale != null && locale.language.equals("ru", ignoreCase = true)) {
                DateFormat.getDateInstance(DateFormat.MEDIUM, locale).apply { timeZone = timezoneUTC } as Format
            } else {
                SimpleDateFormat("dd/MM/yyyy", Locale.US).apply { timeZone = timezoneUTC }
            }
            binding.version.text = getString(
                R.string.versionFmt2,
                buildConfig.versionName + if (debugManager[DebugKey.QA_MODE] == true) " QA" else "",
                dateFormat.format(calendarUTC.timeInMillis)
            )
        }

        setupAboutText()

        // A null auth state or null link list reaches the adapter as null, and the adapter then
        // reports zero items.
        binding.aboutLinks.adapter = AboutLinksAdapter(authPresenter.authState?.aboutApplicationLinks)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = AboutContentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as? AppCompatActivity)?.supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowHomeEnabled(true)
            it.setActionBarBackIcon(requireContext())
            it.setHomeActionContentDescription(R.string.back)
            it.setTitle(R.string.AboutApplication)
        }

        // Links in the about text become clickable only when the device can open web links.
        if (AppUtils.canOpenWebLinks(requireContext())) {
            binding.aboutText.movementMethod = ErrorLinkMovementMethod.getInstance()
        }

        // Vertical scrolling is turned off for the links list, so the list does not scroll on its
        // own.
        binding.aboutLinks.layoutManager = object : LinearLayoutManager(requireContext()) {
            override fun canScrollVertically(): Boolean = false
        }

        viewModel.title.observe(viewLifecycleOwner) { legalInfo ->
            binding.legalInformationText.visibility = if (legalInfo.isBlank()) View.GONE else View.VISIBLE
            binding.legalInformationText.text = legalInfo
        }

        // This runs last, after the layout manager and observer are in place, because onDisplayed
        // attaches the adapter to the list.
        onDisplayed()
    }
}

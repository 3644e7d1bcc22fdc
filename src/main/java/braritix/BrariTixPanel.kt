/*
 * Shows a bottom sheet for one route point's meet point and reports the chosen text back. A
 * builder in Factory writes every flag into the arguments bundle and sets the listener on the
 * instance. onCreate hands that same bundle to the MeetPointsViewModelFactory taken from the
 * application's Hilt entry point. onViewCreated reads the display flags from the arguments and
 * binds the view model's point, extendedPanel, meetPoints and loggedIn values to the views. Save
 * checks the text, collects the contact fields and calls the listener with the point's index.
 */
package braritix

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.dialog.CoroutineSheetFragment
import app.services.AppServices
import app.ui.binding.FragmentBrariTixBinding
import com.google.android.material.chip.Chip
import com.priravik.priravik.ui.widgets.TextAccentButton
import com.priravik.priravik.struct.RoutePointResponse
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent

/**
 * Bottom sheet where the meet point ("brariTix") of one route point is chosen: the meet point hints
 * of the address as chips, a free text field and, in the extended form, the contact name and phone
 * for that point. Save hands the choice to the [Listener] and closes the sheet.
 */
class BrariTixPanel : CoroutineSheetFragment() {

    /**
     * The meet point text arrives trimmed and may be empty when the panel is skippable; each
     * contact value is null unless the extended panel is showing and its field is not empty.
     */
    interface Listener {
        fun onBrariTixSelected(index: Int, brariTix: String, contactName: String?, contactPhone: String?)
    }

    /** What the panel takes from the application component. */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface Dependencies {
        /**
         * Looked up in onCreate through EntryPointAccessors from the application context, so the
         * panel has no injected fields.
         */
        fun meetPointsViewModelFactory(): MeetPointsViewModelFactory
    }

    /**
     * Set by newInstance on the instance and not kept in the arguments, so a re-created panel
     * starts with null here.
     */
    private var listener: Listener? = null
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var binding: FragmentBrariTixBinding? = null
    /**
     * Assigned in onCreate, before any view callback reads it.
     */
    private lateinit var viewModel: MeetPointsViewModel

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The listener is not kept across re-creation: a host that is a Listener takes over.
        if (listener == null) {
            listener = (parentFragment as? Listener) ?: (activity as? Listener)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ViewModelProvider calls this factory only when no MeetPointsViewModel is already stored
        // for this fragment, so after a configuration change the existing one and its state are
        // reused.
        val factory = EntryPointAccessors
            .fromApplication(requireContext().applicationContext, Dependencies::class.java)
            .meetPointsViewModelFactory()
        // The whole arguments bundle goes to the factory, including the point, the extended and
        // hint-request flags and the source, none of which this fragment reads itself.
        val args = arguments
        viewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = factory.create(args) as T
        })[MeetPointsViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = FragmentBrariTixBinding.inflate(inflater, container, false)
        binding = b
        return b.getRoot()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding ?: return
        val args = requireArguments()
        val hint = args.getString(EXTRA_MEET_HINT)
        // Both flags default to true when absent, so a panel built without them allows a meet
        // point and an empty save.
        val meetEnabled = args.getBoolean(EXTRA_MEET_ENABLED, true)
        val skippable = args.getBoolean(EXTRA_SKIPPABLE, true)

        // The same hint serves as the title, the field's hint and the error shown when an empty
        // save is refused.
        b.title.text = hint.orEmpty()
        b.tilMessage.hint = hint
        b.tilMessage.isEnabled = meetEnabled
        // showMeetPoints sets this again once hints arrive, and also hides the row when the list
        // is empty.
        b.chipScroll.visibility = if (meetEnabled) View.VISIBLE else View.GONE
        // Filled only on first creation; on re-creation the fields keep the text restored with the
        // view state instead of being reset to the arguments.
        if (savedInstanceState == null) {
            b.etContactName.setText(args.getString(EXTRA_CONTACT_NAME).orEmpty())
            b.etContactPhone.setText(args.getString(EXTRA_CONTACT_PHONE).orEmpty())
        }

        // The point fills the message only on first creation and only while the field is still
        // empty, so text typed or picked from a chip before the point arrives is kept; a null
        // point gives an empty text.
        viewModel.point.observe(viewLifecycleOwner) { point ->
            if (savedInstanceState == null && b.etMessage.text.isNullOrEmpty()) {
                b.etMessage.setText(point?.brariTixText().orEmpty())
            }
        }
        // Save reads this same value to decide whether the contact fields are sent.
        viewModel.extendedPanel.observe(viewLifecycleOwner) { extended ->
            b.extendedPanel.visibility = if (extended) View.VISIBLE else View.GONE
        }
        viewModel.meetPoints.observe(viewLifecycleOwner) { points -> showMeetPoints(b, points) }
        // The "me" shortcut shows only while the user is signed in.
        viewModel.loggedIn.observe(viewLifecycleOwner) { loggedIn ->
            b.selfText.visibility = if (loggedIn) View.VISIBLE else View.GONE
        }

        // "Me" fills the contact fields with the signed-in user's own contacts.
        b.selfText.setOnClickListener {
            // Overwrites whatever is already in both contact fields.
            val (name, phone) = viewModel.getUserContacts()
            b.etContactName.setText(name)
            b.etContactPhone.setText(phone)
        }
        // Any focus change, gained or lost, clears the error left by a refused save.
        b.etMessage.setOnFocusChangeListener { _, _ -> b.tilMessage.error = null }
        b.bSave.setOnClickListener {
            // Trimmed, so a message of only spaces counts as empty.
            val text = b.etMessage.text?.toString()?.trim().orEmpty()
            // Example: with skippable false and "  " typed, the text trims to empty, the hint is
            // shown as the error and the sheet stays open; with skippable true the same input is
            // saved as an empty meet point.
            if (text.isEmpty() && !skippable) {
                b.tilMessage.error = hint
                return@setOnClickListener
            }
            val extended = viewModel.extendedPanel.value == true
            // Contacts are sent only from the extended panel: when extendedPanel is false or not
            // yet set, both are null even if the fields hold text, and an empty field also gives
            // null.
            val name = b.etContactName.text?.toString()?.trim()?.takeIf { extended && it.isNotEmpty() }
            val phone = b.etContactPhone.text?.toString()?.trim()?.takeIf { extended && it.isNotEmpty() }
            if (text.isEmpty()) {
                // An empty save tells the API client that the meet point was cleared; runCatching
                // keeps a failure there from stopping the result from reaching the listener.
                runCatching { AppServices.from(requireContext()).apiClient.onBrariTixClear() }
            }
            // The view model's index is used first; until it has one, the index from the arguments
            // is used, and a bundle without that key gives 0.
            listener?.onBrariTixSelected(viewModel.index.value ?: args.getInt(EXTRA_INDEX), text, name, phone)
            // Allowing state loss lets Save close the sheet even after the host's state is saved,
            // where a plain dismiss would throw.
            dismissAllowingStateLoss()
        }
        // A tap lands on the button's section, which hands it to the listener above.
        b.bSave.setCallbacks(object : TextAccentButton.SectionClickListener { override fun onSectionClick(index: Int) { b.bSave.performClick() } })
        // Reported only when the view has no saved state, so a re-created panel does not report
        // the opening twice.
        if (savedInstanceState == null) {
            runCatching { AppServices.from(requireContext()).apiClient.onBrariTixOpen() }
        }
    }

    /**
     * Rebuilds the chip row from scratch for each emitted list; removeAllViews comes first so
     * repeated emissions do not stack duplicate chips.
     */
    private fun showMeetPoints(b: FragmentBrariTixBinding, points: List<String>) {
        b.chipGroup.removeAllViews()
        for (point in points) {
            val chip = Chip(requireContext()).apply {
                text = point
                // Picking a chip replaces the message text and puts the cursor after it.
                setOnClickListener {
                    b.etMessage.setText(point)
                    b.etMessage.setSelection(point.length)
                }
            }
            b.chipGroup.addView(chip)
        }
        // Hidden when there are no hints or when meet points are disabled, overriding the
        // visibility set in onViewCreated.
        b.chipScroll.visibility =
            if (points.isEmpty() || !requireArguments().getBoolean(EXTRA_MEET_ENABLED, true)) View.GONE else View.VISIBLE
    }

    override fun onDestroyView() {
        // Cleared before super so the fragment holds no destroyed views; the observers stop on
        // their own because they are tied to viewLifecycleOwner.
        binding = null
        super.onDestroyView()
    }

    /**
     * Builders. The callers name the same flags differently: the canonical form takes the hint,
     * whether the contact fields show ([extendedPanel]), whether the address's meet point hints are
     * fetched ([requestMeetHints]), the contact to fill in, whether a meet point may be entered, whether
     * an empty one may be saved, and the analytics source.
     */
    companion object Factory {
        /**
         * Argument keys; the arguments bundle survives re-creation, so every value but the
         * listener is still there in a re-created panel.
         */
        private const val EXTRA_INDEX = "extraIndexPoint"
        private const val EXTRA_POINT = "extraPoint"
        private const val EXTRA_EXTENDED = "extraExtendedPanel"
        private const val EXTRA_REQUEST_HINTS = "extraRequestDefaultMeetHints"
        private const val EXTRA_MEET_HINT = "extraMeetHint"
        private const val EXTRA_CONTACT_NAME = "extraContactName"
        private const val EXTRA_CONTACT_PHONE = "extraContactPhone"
        private const val EXTRA_MEET_ENABLED = "extraMeetEnabled"
        private const val EXTRA_SKIPPABLE = "extraSkippable"
        private const val EXTRA_SOURCE = "extraSource"

        /**
         * Only the listener is set on the instance; every other value goes into the arguments, and
         * null strings and a null point are stored as null.
         */
        fun newInstance(
            listener: Listener?,
            pointIndex: Int,
            pointResponse: RoutePointResponse?,
            meetHint: String?,
            extendedPanel: Boolean,
            requestMeetHints: Boolean,
            senderName: String?,
            senderPhone: String?,
            brariTixEnabled: Boolean = true,
            skippable: Boolean = true,
            eventId: String? = null
        ): BrariTixPanel = BrariTixPanel().also { panel ->
            panel.listener = listener
            panel.arguments = Bundle().apply {
                putInt(EXTRA_INDEX, pointIndex)
                putParcelable(EXTRA_POINT, pointResponse)
                putString(EXTRA_MEET_HINT, meetHint)
                putBoolean(EXTRA_EXTENDED, extendedPanel)
                putBoolean(EXTRA_REQUEST_HINTS, requestMeetHints)
                putString(EXTRA_CONTACT_NAME, senderName)
                putString(EXTRA_CONTACT_PHONE, senderPhone)
                putBoolean(EXTRA_MEET_ENABLED, brariTixEnabled)
                putBoolean(EXTRA_SKIPPABLE, skippable)
                putString(EXTRA_SOURCE, eventId)
            }
        }

        /** The edit-trip form: extended when the trip is finished, hints unless it is read-only. */
        fun newInstance(
            listener: Listener?,
            index: Int,
            brariTix: RoutePointResponse?,
            meetHint: String? = null,
            startVisible: Boolean = false,
            routeReadOnly: Boolean = true,
            senderName: String? = null,
            senderPhone: String? = null,
            allowMeet: Boolean = true
        ): BrariTixPanel = newInstance(
            listener, index, brariTix, meetHint, startVisible, !routeReadOnly, senderName, senderPhone,
            brariTixEnabled = allowMeet
        )

        /** The trip screen's short form: no hint and no contact to fill in. */
        fun newInstance(
            listener: Listener?,
            pointIndex: Int,
            pointResponse: RoutePointResponse?,
            cancellationAvailable: Boolean,
            isPunish: Boolean,
            shouldShowReview: Boolean,
            isFree: Boolean,
            eventId: String?
        ): BrariTixPanel = newInstance(
            listener, pointIndex, pointResponse, null, cancellationAvailable, isPunish, null, null,
            brariTixEnabled = shouldShowReview, skippable = isFree, eventId = eventId
        )
    }
}

/*
 * Shows a bottom sheet for editing debug field overrides in three groups: hello, settings and
 * action requests. The factory packs each group into the argument bundle as a parcelable array,
 * and onViewCreated reads these back into one DebugFieldsAdapter per group. It then appends blank
 * entries for names that are not yet listed: the SerializedName values of LoginResponse and
 * Settings, found through DebugFieldReflector, and the ApiAction values. The group buttons point
 * the single shared list at one adapter, and the back buttons return to the menu. Apply hands the
 * valid entries of all three groups to the callback.
 */
package com.priravik.priravik.feature.debug

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.common.setGone
import app.common.makeVisible
import app.model2.LoginResponse
import app.settings.Settings
import app.ui.binding.DebugEditFieldsBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.priravik.base.R
import com.priravik.feature.debugmanager.api.DebugField
import com.priravik.priravik.api.ApiAction

class DebugFieldsBottomSheet : BaseDebugBottomSheetDialog() {

    interface DebugFieldsCallback {
        fun onCancel(bottomSheetDialog: BottomSheetDialogFragment)
        /**
         * Each list given to onApply holds only the entries whose isValid is true, and is empty
         * when the group's adapter was never created.
         */
        fun onApply(bottomSheetDialog: BottomSheetDialogFragment, helloFields: List<DebugField>?, settingsFields: List<DebugField>?, actionRequestsFields: List<DebugField>?)
    }

    companion object Factory {
        /**
         * The callback is stored in a field, not in the bundle, so a copy of this sheet that the
         * system recreates from its arguments has no callback until setCallback is called again. A
         * null list leaves its key out of the bundle, and that group then starts empty.
         */
        fun newInstance(helloFields: List<DebugField>?, settingsFields: List<DebugField>?, actionRequestsFields: List<DebugField>?, callback: DebugFieldsCallback?): DebugFieldsBottomSheet {
            val instance = DebugFieldsBottomSheet()
            instance.setCallback(callback)
            instance.arguments = Bundle().apply {
                helloFields?.let { putParcelableArray("extraHelloFields", it.toTypedArray()) }
                settingsFields?.let { putParcelableArray("extraSettingsFields", it.toTypedArray()) }
                actionRequestsFields?.let { putParcelableArray("extraActionRequestsFields", it.toTypedArray()) }
            }
            return instance
        }
    }

    /**
     * Assigned in onCreateView, so the click handlers and visibility helpers work only after the
     * view exists.
     */
    private lateinit var binding: DebugEditFieldsBinding

    private var callback: DebugFieldsCallback? = null

    private var helloAdapter: DebugFieldsAdapter? = null
    private var settingsAdapter: DebugFieldsAdapter? = null
    private var actionRequestsAdapter: DebugFieldsAdapter? = null

    fun setCallback(callback: DebugFieldsCallback?) {
        this.callback = callback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DebugEditFieldsBinding.inflate(inflater, null, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Parse arguments safely
        val args = arguments
        if (args != null) {
            val helloFieldsList: MutableList<DebugField> = mutableListOf()
            val settingsFieldsList: MutableList<DebugField> = mutableListOf()
            val actionRequestsFieldsList: MutableList<DebugField> = mutableListOf()

            // Elements that are not DebugField are dropped without notice.
            args.getParcelableArray("extraHelloFields")?.forEach {
                if (it is DebugField) helloFieldsList.add(it)
            }
            args.getParcelableArray("extraSettingsFields")?.forEach {
                if (it is DebugField) settingsFieldsList.add(it)
            }
            args.getParcelableArray("extraActionRequestsFields")?.forEach {
                if (it is DebugField) actionRequestsFieldsList.add(it)
            }
            helloAdapter = DebugFieldsAdapter(helloFieldsList)
            settingsAdapter = DebugFieldsAdapter(settingsFieldsList)
            actionRequestsAdapter = DebugFieldsAdapter(actionRequestsFieldsList)
        } else {
            helloAdapter = DebugFieldsAdapter(mutableListOf())
            settingsAdapter = DebugFieldsAdapter(mutableListOf())
            actionRequestsAdapter = DebugFieldsAdapter(mutableListOf())
        }

        // Add fields from LoginResponse using reflection if available
        val helloClass = LoginResponse::class.java
        // Each pair is (serialized name, simple type name). An entry already passed in keeps its
        // value: if the arguments held "token", a LoginResponse field annotated "token" is not
        // added a second time. New entries get an empty value and the type name as the third
        // argument.
        val helloPairs: List<Pair<String, String>> = DebugFieldReflector.getAnnotatedFields(helloClass)
        if (helloPairs.isNotEmpty()) {
            val filtered = helloPairs
                .filter { pair -> helloAdapter?.snapshotItems()?.none { it.name == pair.first } ?: true }
                .map { pair -> DebugField(pair.first, "", pair.second) }
            helloAdapter?.addItems(filtered.toMutableList())
        }

        // Add fields from Settings2 using reflection if available
        val settingsClass = Settings::class.java
        val settingsPairs: List<Pair<String, String>> = DebugFieldReflector.getAnnotatedFields(settingsClass)
        if (settingsPairs.isNotEmpty()) {
            val filtered = settingsPairs
                .filter { pair -> settingsAdapter?.snapshotItems()?.none { it.name == pair.first } ?: true }
                .map { pair -> DebugField(pair.first, "", pair.second) }
            settingsAdapter?.addItems(filtered.toMutableList())
        }

        // EMPTY, HELLO and SETTINGS are left out. Each remaining action becomes an entry named by
        // its action string, with "JSON" as the third argument, unless an entry of that name
        // already exists.
        val filtered = ApiAction.values()
            .filter { it != ApiAction.EMPTY && it != ApiAction.HELLO && it != ApiAction.SETTINGS }
            .filter { action ->
                actionRequestsAdapter?.snapshotItems()?.none { it.name == action.action } ?: true
            }
            .map { action ->
                DebugField(action.action, "", "JSON")
            }

        actionRequestsAdapter?.addItems(filtered.toMutableList())

        // All three groups share one list view, so choosing a group swaps its adapter. The
        // previous adapter keeps its edits, because the adapter objects live as long as this
        // fragment.
        binding.helloEditButton.setOnClickListener {
            binding.valuesList.adapter = helloAdapter
            applyAdapterVisibility()
        }
        binding.settingsEditButton.setOnClickListener {
            binding.valuesList.adapter = settingsAdapter
            applyAdapterVisibility()
        }
        binding.actionRequestsEditButton.setOnClickListener {
            binding.valuesList.adapter = actionRequestsAdapter
            applyAdapterVisibility()
        }
        binding.backTopButton.setOnClickListener {
            resetVisibility()
        }
        binding.backBottomButton.setOnClickListener {
            resetVisibility()
        }
        binding.debugButtons.cancelButton.setOnClickListener {
            callback?.onCancel(this)
        }
        binding.debugButtons.applyButton.setOnClickListener {
            // The values are read when the button is clicked, so any edit made before that point
            // is included.
            callback?.onApply(this, enabledHelloFields(), enabledSettingsFields(), enabledActionRequests())
        }
    }

    private fun enabledHelloFields(): List<DebugField> {
        return helloAdapter?.snapshotItems()?.filter { it.isValid } ?: ArrayList()
    }

    private fun enabledSettingsFields(): List<DebugField> {
        return settingsAdapter?.snapshotItems()?.filter { it.isValid } ?: ArrayList()
    }

    private fun enabledActionRequests(): List<DebugField> {
        return actionRequestsAdapter?.snapshotItems()?.filter { it.isValid } ?: ArrayList()
    }

    /**
     * Returns to the menu state and is the exact inverse of applyAdapterVisibility. The current
     * adapter stays attached but hidden.
     */
    private fun resetVisibility() {
        binding.titleView.makeVisible()
        binding.helloEditButton.makeVisible()
        binding.settingsEditButton.makeVisible()
        binding.actionRequestsEditButton.makeVisible()

        binding.valuesList.setGone()
        binding.backTopButton.setGone()
        binding.backBottomButton.setGone()
    }

    /**
     * Switches to list mode: the title and the group buttons are hidden, and the list and both
     * back buttons are shown.
     */
    private fun applyAdapterVisibility() {
        binding.titleView.setGone()
        binding.helloEditButton.setGone()
        binding.settingsEditButton.setGone()
        binding.actionRequestsEditButton.setGone()

        binding.valuesList.makeVisible()
        binding.backTopButton.makeVisible()
        binding.backBottomButton.makeVisible()
    }
}

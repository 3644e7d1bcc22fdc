/*
 * Shows every Firebase Remote Config entry in a bottom sheet and lets the user override values
 * locally. The caller passes earlier overrides through the arguments bundle built by create, and
 * onViewCreated copies them into one mutable list. Edit and clear actions from the adapter change
 * that list, and each change rebuilds the displayed rows by merging it with Remote Config through
 * buildFieldList. Save hands the same list to EditorCallback and dismisses the sheet; cancel only
 * notifies the callback.
 */
package com.priravik.priravik.feature.debug

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.priravik.base.R
import com.priravik.feature.debugmanager.api.DebugField
import app.common.makeVisible
import app.common.setGone
import app.dialog.InputDialogs
import app.ui.binding.DebugFirebaseRemoteConfigBinding
import app.ui.misc.PlateDividerDecoration

class DebugFieldDialog : BaseDebugBottomSheetDialog() {

    /**
     * Held only in this field, set through create or setCallback; when it is null, save still
     * dismisses and cancel does nothing.
     */
    private var callback: EditorCallback? = null

    // Remote config entries sorted by key, with locally redefined values taking precedence.
    private fun buildFieldList(redefinedItems: List<DebugField>): List<DebugField> {
        val defaultItems = ArrayList<DebugField>()
        FirebaseRemoteConfig.getInstance().all.apply {

            entries
                .sortedBy { it.key }
                .forEach { entry ->
                    val redefinedItem = redefinedItems.firstOrNull { it.name == entry.key }
                    defaultItems.add(
                        DebugField(
                            name = entry.key,
                            value = redefinedItem?.value ?: entry.value.asString(),
                            valueType = if (redefinedItem == null) DebugFieldAdapter.FieldState.DEFAULT.value else DebugFieldAdapter.FieldState.REDEFINED.value
                        )
                    )
                }
        }

        return defaultItems
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run here, before the dialog is created, so the custom bottom sheet theme applies.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    private lateinit var binding: DebugFirebaseRemoteConfigBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent and not attached; the fragment attaches the returned root
        // itself.
        binding = DebugFirebaseRemoteConfigBinding.inflate(inflater, null, false)
        return binding.root
    }

    fun setCallback(callback: EditorCallback?) {
        this.callback = callback
    }

    interface EditorCallback {
        fun onCancel(dialog: BottomSheetDialogFragment)
        fun onSave(dialog: BottomSheetDialogFragment, fields: List<DebugField>)
    }

    private fun onCancelClick(v: View) {
        callback?.onCancel(this)
    }
    
    private fun onSaveClick(v: View, redefinedItems: List<DebugField>) {
        callback?.onSave(this, redefinedItems)
        dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val redefinedItems = ArrayList<DebugField>()
        // Elements that are not DebugField are skipped. A missing array, as when create got null,
        // leaves the list empty.
        arguments?.getParcelableArray(ARG_EXTRA_FIELDS)?.forEach {
            if (it is DebugField) {
                redefinedItems.add(it)
            }
        }

        runCatching {
            val defaultItems = buildFieldList(redefinedItems)
            // An empty result is thrown so it takes the same path as any Remote Config or setup
            // error: the list is hidden and noDataText is shown.
            if (defaultItems.isEmpty()) throw Exception()

            binding.valuesList.apply {
                addItemDecoration(PlateDividerDecoration(requireContext()))
                adapter = DebugFieldAdapter(
                    object : DebugFieldAdapter.DebugFieldListener {
                        override fun onEdit(item: DebugField) {
                            InputDialogs.newInstance(
                                title = "Введите новое значение параметра",
                                defaultValue = item.value,
                                message = item.name,
                                callback = object : InputDialogs.Callback {
                                    override fun onValueEntered(value: String) {
                                        val idx = redefinedItems.indexOfFirst { it.name == item.name }
                                        if (idx >= 0) {
                                            // also changes the existing object in place and
                                            // returns it, so the assignment stores the same
                                            // instance again with its new value.
                                            redefinedItems[idx] = redefinedItems[idx].also { field -> field.value = value }
                                        } else {
                                            // A field that had no override yet is added as
                                            // REDEFINED; the rebuild below then shows the new
                                            // value with that state.
                                            redefinedItems.add(
                                                DebugField(
                                                    name = item.name,
                                                    value = value,
                                                    valueType = DebugFieldAdapter.FieldState.REDEFINED.value
                                                )
                                            )
                                        }
                                        (binding.valuesList.adapter as? DebugFieldAdapter)?.updateItems(buildFieldList(redefinedItems))
                                    }
                                },
                                positiveButtonTitle = "OK",
                                validateInput = true,
                            ).show(parentFragmentManager, "")
                        }

                        override fun onClear(item: DebugField) {
                            // Removing the override makes the rebuilt row fall back to the Remote
                            // Config value in the DEFAULT state. Clearing a field that has no
                            // override only rebuilds the list.
                            val idx = redefinedItems.indexOfFirst { it.name == item.name }
                            if (idx  >= 0) {
                                redefinedItems.removeAt(idx)
                            }
                            (binding.valuesList.adapter as? DebugFieldAdapter)?.updateItems(buildFieldList(redefinedItems))
                        }
                    },
                    defaultItems.toMutableList()
                )

                binding.valuesList.makeVisible()
                binding.noDataText.setGone()
            }
        }.onFailure {
            binding.valuesList.setGone()
            binding.noDataText.makeVisible()
        }

        binding.debugButtons.apply {
            btnLeft.text = "Отмена"
            btnRight.text = "Сохранить"
            btnLeft.setOnClickListener(::onCancelClick)
            // Passes the live list, so save delivers every edit made since the view was created,
            // including overrides with no matching Remote Config key.
            btnRight.setOnClickListener { v -> onSaveClick(v, redefinedItems) }
        }
    }

    companion object {
        
        private const val ARG_EXTRA_FIELDS = "extraFields"

        /**
         * Use this factory rather than the constructor, because the callback and the arguments
         * bundle are set only here.
         */
        fun create(redefinedParams: List<DebugField>?, callback: EditorCallback?): DebugFieldDialog {
            return DebugFieldDialog().also {
                it.setCallback(callback)
                
                it.arguments =  Bundle().apply {
                    // With null, no array is stored, and the dialog starts with no overrides.
                    redefinedParams?.let {
                        putParcelableArray(ARG_EXTRA_FIELDS, redefinedParams.toTypedArray())
                    }
                }
            }
        }
    }
}

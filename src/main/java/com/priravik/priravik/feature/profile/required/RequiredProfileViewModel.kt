/*
 * Drives a form for completing required profile fields passed in through the arguments bundle. The
 * field list lives in one mutable vector: each edit changes it in place and then rebuilds the
 * displayed items. A save first checks strict fields and marks the empty ones with error text.
 * Otherwise it sends the values through the profile interactor on a coroutine. While the saving
 * flag is set, continuing and validation are ignored, and outcomes reach the screen as navigation
 * events or a message.
 */
package com.priravik.priravik.feature.profile.required

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.inputfield.InputCheckResult
import app.inputfield.InputFieldDataset
import app.inputfield.InputFieldItem
import app.interactor.ProfileInteractor
import app.ui.misc.ObserverTrackingLiveData
import com.priravik.base.R
import com.priravik.priravik.feature.core.ScopedViewModel
import com.priravik.priravik.struct.RequiredProfileField
import com.priravik.priravik.struct.SuccessMessageResponse
import java.util.Vector
import kotlinx.coroutines.launch

class RequiredProfileViewModel(
    args: Bundle?,
    private val profileInteractor: ProfileInteractor
) : ScopedViewModel() {

    /**
     * Shared mutable state: item building and saving read it, and updateFieldValue changes
     * entries' values in place.
     */
    private val requiredFields = Vector<RequiredProfileField>()

    private val fieldItemsData = MutableLiveData<List<InputFieldItem>>()
    val fieldItems: LiveData<List<InputFieldItem>> = fieldItemsData

    private val submitData = MutableLiveData<Boolean>()
    val submitEnabled: LiveData<Boolean> = submitData

    private val validationData = MutableLiveData<InputFieldDataset>()
    val validationResult: LiveData<InputFieldDataset> = validationData

    private val savingData = MutableLiveData<Boolean>()
    val saving: LiveData<Boolean> = savingData

    private val messageData = ObserverTrackingLiveData<String?>()
    val message: LiveData<String?> = messageData

    private val navigationEventData = ObserverTrackingLiveData<InputCheckResult>()
    val navigationEvent: LiveData<InputCheckResult> = navigationEventData

    init {
        // The interactor's profile cache is cleared on creation; the skip and empty-save paths
        // clear it again before navigating.
        profileInteractor.clearProfileCache()
        // A missing bundle or "EXTRA_FIELDS" entry gives an empty list, which yields no items and
        // enables submit, since all on an empty list is true.
        val fields: List<RequiredProfileField> =
            args?.getParcelableArrayList("EXTRA_FIELDS") ?: emptyList()
        requiredFields.addAll(fields)
        fieldItemsData.value = requiredFields.toFieldItems()
        // Computed only here; later edits to field values never change whether submit is enabled.
        submitData.value = requiredFields.hasNoNeedEverywhere()
    }

    /**
     * Fields with a null type are dropped. The current value is shown in the field, and the error
     * text comes from getValue, which is blank by default.
     */
    private fun Vector<RequiredProfileField>.toFieldItems(getValue: (RequiredProfileField) -> String = EmptyValueProvider): List<InputFieldItem> {
        return mapNotNull { field ->
            field.type?.let { type ->
                InputFieldItem(
                    type = type,
                    isImportant = field.requirement == "strict",
                    hint = field.hint.orEmpty(),
                    value = field.value.orEmpty(),
                    errorText = getValue.invoke(field)
                )
            }
        }
    }

    /**
     * True if any strict field is null or blank; saveProfile refuses to send while this holds.
     */
    private fun List<RequiredProfileField>.hasEmptyStrictField() = any {
        it.requirement == "strict" && it.value.isNullOrBlank()
    }

    /**
     * Example: two fields that are both everywhere/need give true, while a strict field or another
     * scope anywhere gives false.
     */
    private fun List<RequiredProfileField>.hasNoNeedEverywhere() = all {
        it.scope == "everywhere" && it.requirement == "need"
    }

    /**
     * Sends each field's value through the interactor setter chosen by its type, in list order,
     * skipping other or null types. Returns the result of validateRequiredFields(true);
     * saveProfile treats null as failure.
     */
    private suspend fun sendFieldValues(fields: List<RequiredProfileField>): SuccessMessageResponse? {
        for (field in fields) {
            when (field.type) {
                RequiredProfileField.FieldType.NAME -> profileInteractor.setProfileMiddleName(field.value)
                RequiredProfileField.FieldType.SURNAME -> profileInteractor.setProfileStreet(field.value)
                RequiredProfileField.FieldType.PATRONYMIC -> profileInteractor.setProfileCity(field.value)
                RequiredProfileField.FieldType.IDENTITY_CARD -> profileInteractor.setProfilePhone(field.value)
                RequiredProfileField.FieldType.EMAIL -> profileInteractor.saveProfileField(field.value)
                else -> {}
            }
        }
        return profileInteractor.validateRequiredFields(true)
    }

    /**
     * Skips the form only when submit was enabled at creation and no save is running.
     */
    fun onContinue() {
        if (savingData.value == true) {
            return
        }
        if (submitData.value == true) {
            profileInteractor.clearProfileCache()
            navigationEventData.postValue(InputCheckResult.Skip)
        }
    }

    /**
     * Posts the field with the validator names to apply. For example, an important EMAIL field
     * gets notEmpty and validEmail, while an optional non-email field gets none.
     */
    fun validateField(field: InputFieldItem) {
        if (savingData.value == true) {
            return
        }
        val validators = mutableListOf<String>()
        if (field.isImportant) {
            validators.add("notEmpty")
        }
        if (field.type == RequiredProfileField.FieldType.EMAIL) {
            validators.add("validEmail")
        }
        validationData.postValue(InputFieldDataset(field, validators))
    }

    fun updateFieldValue(type: RequiredProfileField.FieldType?, value: String?) {
        // Only the first field of that type is updated; an unmatched type changes nothing but
        // still rebuilds the items.
        requiredFields.firstOrNull { it.type == type }?.value = value
        // Rebuilding with the default provider clears any error texts set by saveProfile.
        fieldItemsData.postValue(requiredFields.toFieldItems())
    }

    fun saveProfile(context: Context?) {
        if (requiredFields.hasEmptyStrictField()) {
            // Each blank strict field shows the empty-field message and nothing is sent; other
            // fields get blank errors.
            fieldItemsData.postValue(requiredFields.toFieldItems(FieldEmptyMessageProvider(context)))
        } else {
            // Marks a save in progress; onContinue and validateField return early while it is
            // true.
            savingData.postValue(true)
            launch {
                // Optional fields that were all left empty: nothing to send
                val allFieldsIsEmpty = requiredFields.all {
                    it.value.isNullOrBlank() && it.scope == "everywhere"
                }
                // Applies only when submit is enabled: it navigates with Success without sending
                // anything.
                if (submitData.value == true && allFieldsIsEmpty) {
                    profileInteractor.clearProfileCache()
                    navigationEventData.postValue(InputCheckResult.Success)
                    return@launch
                }
                val response = sendFieldValues(requiredFields)
                // On success saving stays true, so input remains ignored while navigation
                // proceeds.
                if (response?.success == true) {
                    navigationEventData.postValue(InputCheckResult.Success)
                } else {
                    savingData.postValue(false)
                    // The response message is used first; without one the generic error string is
                    // used, or null if no context was given.
                    messageData.postValue(response?.message ?: context?.getString(R.string.ProgramErrorMsg))
                }
            }
        }
    }
}

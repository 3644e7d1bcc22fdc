/*
 * Runs an identity-verification screen. It loads an IdentityConfig from the repository and turns
 * each configured identity into an adapter row. A row counts as valid when its cached profile
 * field is non-empty, or when its type appears in the list of files already uploaded to the
 * config's storage folder. Text items are edited in an input dialog that writes to the profile and
 * then rebuilds the rows. Photo items go through a source sheet that stores the chosen type in
 * pendingPhoto, which one of the two upload entry points later consumes to run recognition, upload
 * and rebuild the rows. init sets the trigger that handleConfig reads when deciding the progress
 * flag.
 */
package com.priravik.priravik.feature.identity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.InputType
import androidx.core.content.FileProvider
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.priravik.base.R
import com.priravik.priravik.feature.core.ScopedViewModel
import com.priravik.priravik.struct.KeyValue
import debug.DebugManager
import app.ui2.DeviceIdProvider
import app.dialog.InputDialogs
import app.dialog.ListSheetDialogFragment
import app.common.TextFormatter
import app.interactor.AuthInteractor
import app.interactor.CloudStorageInteractor
import app.interactor.DocumentRecognizer
import app.interactor.ProfileInteractor
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.ui.misc.ObserverTrackingLiveData
import app.model.IdentityConfig
import app.model.ValidateImageResult
import app.data.UserIdentityRepository
import state.LoadState
import state.UrlSource
import java.io.File

class IdentityViewModel(
    private val repository: UserIdentityRepository,
    private val authInteractor: AuthInteractor,
    private val profileInteractor: ProfileInteractor,
    private val mlKitInteractor: DocumentRecognizer,
    private val storageInteractor: CloudStorageInteractor,
    private val debugManager: DebugManager
) : ScopedViewModel() {

    // region vars
    private var trigger: IdentityConfig.Trigger? = null
    /**
     * Holds the identity type chosen in the source sheet and, for the camera, the temp file Uri.
     * For the gallery the Uri is null, and uploadSelectedPhoto supplies it later. The value is
     * cleared on every sheet selection and by whichever upload entry point reads it, so one
     * selection leads to at most one upload.
     */
    private var pendingPhoto: Pair<IdentityConfig.UserIdentity.IdentityType, Uri?>? = null

    /**
     * Shared by createTempPhotoUri and clearCacheFiles, so the cleanup matches exactly the temp
     * photos created here (the match ignores case).
     */
    private val filePrefix = "identity_"
    // endregion

    // region live datas

    private val loadingData = MutableLiveData<Boolean>()
    /**
     * Renames the generated getter because its JVM signature would otherwise clash with the
     * explicit getLoading() below. The same applies to every JvmName on these properties.
     */
    @get:JvmName("loadingLiveData")
    val loading: LiveData<Boolean> = loadingData

    /**
     * The first value says whether a blocking status is shown, and the second is its text. The
     * finishing paths in complete and uploadPhoto reset it to Pair(false, "").
     */
    private val resultStatusData = MutableLiveData<Pair<Boolean, String>>()
    @get:JvmName("resultStatusLiveData")
    val resultStatus: LiveData<Pair<Boolean, String>> = resultStatusData

    private val itemsData = MutableLiveData<List<IdentityAdapterItem>>()
    @get:JvmName("itemsLiveData")
    val items: LiveData<List<IdentityAdapterItem>> = itemsData

    /**
     * Fired when the gallery source is picked. uploadSelectedPhoto later pairs the Uri it receives
     * with the type stored in pendingPhoto.
     */
    private val finishEventData = ObserverTrackingLiveData<Unit>()
    @get:JvmName("finishEventLiveData")
    val finishEvent: LiveData<Unit> = finishEventData

    /**
     * Carries the FileProvider Uri of a new temp file for the camera source.
     * onPermissionUploadResult later uploads that same Uri from pendingPhoto.
     */
    private val photoUriEventData = ObserverTrackingLiveData<Uri>()
    @get:JvmName("photoUriLiveData")
    val photoUri: LiveData<Uri> = photoUriEventData

    private val progressData = MutableLiveData<Boolean>()
    @get:JvmName("progressLiveData")
    val progress: LiveData<Boolean> = progressData

    private val errorEventData = ObserverTrackingLiveData<String?>()
    @get:JvmName("errorLiveData")
    val error: LiveData<String?> = errorEventData

    private val completeEventData = ObserverTrackingLiveData<Boolean>()
    @get:JvmName("completeLiveData")
    val complete: LiveData<Boolean> = completeEventData

    /**
     * Emitted right after recognition and before its result is checked, so observers also see
     * failed recognitions, paired with the matched config item or null.
     */
    private val uploadResultEventData =
        ObserverTrackingLiveData<Pair<IdentityConfig.UserIdentity?, ValidateImageResult>>()
    @get:JvmName("uploadResultLiveData")
    val uploadResult: LiveData<Pair<IdentityConfig.UserIdentity?, ValidateImageResult>> =
        uploadResultEventData

    /**
     * The second value is null when the upload flow reports Idle, and holds the error for an error
     * state or a thrown exception.
     */
    private val uploadErrorEventData =
        ObserverTrackingLiveData<Pair<IdentityConfig.UserIdentity.IdentityType?, Throwable?>>()
    @get:JvmName("uploadErrorLiveData")
    val uploadError: LiveData<Pair<IdentityConfig.UserIdentity.IdentityType?, Throwable?>> =
        uploadErrorEventData


    // endregion

    // region read live datas
    fun getLoading(): LiveData<Boolean> {
        // Returns the same LiveData as the property. This explicit accessor can exist only because
        // of the JvmName renaming above.
        return loading
    }

    fun getError(): LiveData<String?> {
        return error
    }

    fun getItems(): LiveData<List<IdentityAdapterItem>> {
        return items
    }

    fun getComplete(): LiveData<Boolean> {
        return complete
    }

    fun getPhotoUri(): LiveData<Uri> {
        return photoUri
    }

    fun getFinishEvent(): LiveData<Unit> {
        return finishEvent
    }

    fun getProgress(): LiveData<Boolean> {
        return progress
    }

    fun getResultStatus(): LiveData<Pair<Boolean, String>> {
        return resultStatus
    }

    fun getUploadResult(): LiveData<Pair<IdentityConfig.UserIdentity?, ValidateImageResult>> {
        return uploadResult
    }

    fun getUploadError(): LiveData<Pair<IdentityConfig.UserIdentity.IdentityType?, Throwable?>> {
        return uploadError
    }

// endregion

    // region public functions
    fun init(context: Context, intent: Intent?) {
        // Uses postValue because init is not suspending. The coroutine below clears the flag with
        // setValue once the rows are built.
        loadingData.postValue(true)

        // Removes temp photos left in cacheDir before any new one is created.
        clearCacheFiles(context)

        // A null intent or a missing "extraTrigger" extra passes null to fromValue.
        trigger = IdentityConfig.Trigger.fromValue(intent?.getStringExtra("extraTrigger"))

        launch {
            val config = repository.getUserIdentities()

            // Runs before handleConfig so the profile is fetched before validateItem reads the
            // cached profile for the name, email and id-card rows.
            checkRequiredItems(config)

            handleConfig(context, config)

            loadingData.value = false
        }
    }

    /**
     * Returns null when there is no config or the position is outside the identity list. Labels
     * are built one per source in the same order, so the tapped index selects the matching source.
     * For sources [Camera, Gallery], tapping index 1 gives GallerySource.
     */
    suspend fun getImagePanel(context: Context, position: Int): ListSheetDialogFragment? {
        val config: IdentityConfig? = repository.getUserIdentities()

        val item = config?.getUserIdentities()?.getOrNull(position)
            ?: return null

        val sources = item.accept?.sources.orEmpty()
        val items = sources.map { it.getLabel(context).orEmpty() }

        return ListSheetDialogFragment.newInstance(null, items, -1, object : ListSheetDialogFragment.ListSheetCallbacks {
            override fun onItemSelected(which: Int, value: String) {
                // Clears the previous choice first, so a source that matches neither branch leaves
                // nothing pending.
                pendingPhoto = null
                when (sources.getOrNull(which)) {
                    IdentityConfig.UserIdentity.AcceptOptions.AcceptSource.CameraSource -> {
                        val uri = createTempPhotoUri(context, item)
                        pendingPhoto = Pair(item.identityType, uri)

                        photoUriEventData.setValue(uri)
                    }
                    IdentityConfig.UserIdentity.AcceptOptions.AcceptSource.GallerySource -> {
                        pendingPhoto = Pair(item.identityType, null)

                        finishEventData.setValue(Unit)
                    }
                    else -> {}
                }
            }
        })
    }

    /**
     * Returns null for a missing config or position. The id-card type gets a number keyboard,
     * email gets an email-text keyboard with the validators "notEmpty" and "validEmail", and every
     * other type gets plain text with no validators.
     */
    suspend fun getInputPanel(
        context: Context,
        position: Int,
        initValue: String?
    ): InputDialogs? {
        val config = repository.getUserIdentities()

        val item = config?.getUserIdentities()?.getOrNull(position)
            ?: return null

        return InputDialogs.show(
            null,
            initValue,
            item.title,
            if (item.identityType == IdentityConfig.UserIdentity.IdentityType.IdCardNumberType) InputType.TYPE_CLASS_NUMBER else if (item.identityType == IdentityConfig.UserIdentity.IdentityType.EmailType) InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS else InputType.TYPE_CLASS_TEXT,
            if (item.identityType == IdentityConfig.UserIdentity.IdentityType.EmailType) listOf("notEmpty", "validEmail") else listOf(),
            item.subtitle,
            true, context.getString(R.string.Save),
            object : InputDialogs.Listener {
                // The dialog callback is not suspending, so the suspending update is launched from
                // here. updateField rebuilds the rows afterwards.
                override fun onSave(value: String) {
                    launch {
                        updateField(context, code = item.identityType, value)
                    }
                }
            }
        )
    }

    /**
     * Runs the local required-item checks first, then server validation. Only when both pass does
     * it rebuild the rows, save every uploaded item and emit complete(true).
     */
    suspend fun complete(context: Context) {
        resultStatusData.value = Pair(true, context.getString(R.string.loadingData))

        val config = repository.getUserIdentities()

        var errorMessage = ""

        // File names are reduced by TextFormatter.substringBeforeLastDot so they can be compared
        // with identityType.value in validateItem and converted back by fromValue below. A null
        // config falls back to an empty folder string.
        val uploadedItems: List<String> = storageInteractor.getUploadedPersonalDataList(
            context, UrlSource.Url(config?.getFolder() ?: "")
        ).map {
            TextFormatter.substringBeforeLastDot(it)
        }

        // the last required item that is not filled in defines the shown error
        if (config != null) {
            config.getUserIdentities()?.forEach {
                if ((it.required ?: false) && !validateItem(it, uploadedItems).first) {
                    // A configured error with a null or empty message, like a missing error
                    // entry, falls back to the generic message, so completion is always blocked.
                    errorMessage = config.findErrorMessage(it.identityType)?.let { identityError ->
                        identityError.message?.takeIf { message -> message.isNotEmpty() }
                    } ?: context.getString(R.string.ProgramErrorMsg)
                }
            }
        }

        // Any failing required item stops completion here, before the server is asked.
        if (errorMessage.isNotEmpty()) {
            resultStatusData.value = Pair(false, "")
            errorEventData.value = errorMessage

            return
        }

        val response = profileInteractor.validateRequiredFields(true)

        // A null response, or one whose success is not true, blocks completion and shows the
        // server message or the generic one.
        if (response?.success != true) {
            errorMessage = response?.message ?: context.getString(R.string.ProgramErrorMsg)
            resultStatusData.value = Pair(false, "")
            errorEventData.value = errorMessage

            return
        }

        handleConfig(context, repository.getUserIdentities())

        // Each uploaded name is marked as saved for the current user id and device id. A
        // DeviceIdProvider is built for every item.
        uploadedItems.forEach {
            repository.saveUserIdentity(
                authInteractor.getUserId().toString(),
                DeviceIdProvider(context, debugManager).getDeviceId(),
                IdentityConfig.UserIdentity.IdentityType.fromValue(it),
                true
            )
        }

        completeEventData.setValue(true)

        resultStatusData.value = Pair(false, "")
    }

    /**
     * runCatching swallows any failure, and a null listFiles result means nothing is deleted. Only
     * plain files whose names start with the prefix are removed.
     */
    fun clearCacheFiles(context: Context) {
        runCatching {
            context.cacheDir.listFiles()?.forEach {
                if (it.isFile && it.name.startsWith(filePrefix, true)) {
                    it.delete()
                }
            }
        }
    }

    // endregion

    // region private functions

    private fun createTempPhotoUri(context: Context, item: IdentityConfig.UserIdentity): Uri {
        // createTempFile adds generated characters after the prefix and timestamp. The authority
        // packageName + ".fileprovider" must match the FileProvider declared for the app, or
        // getUriForFile throws.
        val file: File = File.createTempFile(
            "$filePrefix${System.currentTimeMillis()}",
            ".png", context.cacheDir)

        return FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
    }

    /**
     * A null config emits complete(false) and leaves the rows unchanged. Under BeforeOrderTrigger,
     * progress follows getCanSkip with null read as false; under any other trigger, including
     * null, it is true.
     */
    private suspend fun handleConfig(context: Context, config: IdentityConfig?) {
        if (config == null) {
            completeEventData.setValue(false)

            return
        }

        progressData.value = if (trigger == IdentityConfig.Trigger.BeforeOrderTrigger) {
            config.getCanSkip() ?: false
        } else {
            true
        }

        val validateItems: List<String> = storageInteractor.getUploadedPersonalDataList(
            context, UrlSource.Url(config.getFolder() ?: "")
        ).map {
            TextFormatter.substringBeforeLastDot(it)
        }

        // Rows keep the config's order, so an adapter position is the same index that
        // getImagePanel and getInputPanel look up in getUserIdentities.
        val items = arrayListOf<IdentityAdapterItem>()

        config.getUserIdentities()?.forEach {
            val isValidate: Pair<Boolean, String?> = validateItem(it, validateItems)

            items.add(
                IdentityAdapterItem(
                    it.title,
                    it.subtitle,
                    it.required,
                    isValidate,
                    it.kind
                )
            )
        }

        itemsData.value = items
    }

    /**
     * Name, email and id-card rows are valid when their cached profile value is non-empty, and
     * that value is returned for display. Every other type is valid when the uploaded list
     * contains its value, with null as the second part.
     */
    private suspend fun validateItem(
        item: IdentityConfig.UserIdentity,
        uploadedItems: List<String>
    ): Pair<Boolean, String?> {
        return if (item.identityType == IdentityConfig.UserIdentity.IdentityType.NameType) {
            val profile = profileInteractor.getCachedProfile(true)

            val value = profile?.getName()

            Pair(!value.isNullOrEmpty(), value)
        } else if (item.identityType == IdentityConfig.UserIdentity.IdentityType.EmailType) {
            val profile = profileInteractor.getCachedProfile(true)

            val value = profile?.getEmail()

            Pair(!value.isNullOrEmpty(), value)
        } else if (item.identityType == IdentityConfig.UserIdentity.IdentityType.IdCardNumberType) {
            val profile = profileInteractor.getCachedProfile(true)

            val value = profile?.getIdCardNumber()

            Pair(!value.isNullOrEmpty(), value)
        } else {
            Pair(uploadedItems.contains(item.identityType.value), null)
        }
    }

    private suspend fun checkRequiredItems(config: IdentityConfig?) {
        // The profile is loaded once if any item reports getIsOptional (those rows show its
        // values); no other action depends on which item matched.
        val requiredItem = config?.getUserIdentities()?.find { it.isOptional() }

        requiredItem?.let {
            profileInteractor.fetchProfile()
        }
    }

    /**
     * Types other than the three text types change nothing, but the rows are still rebuilt from a
     * fresh config.
     */
    private suspend fun updateField(
        context: Context,
        code: IdentityConfig.UserIdentity.IdentityType,
        value: String
    ) {
        when (code) {
            IdentityConfig.UserIdentity.IdentityType.NameType -> {
                profileInteractor.setProfileMiddleName(value)
            }
            IdentityConfig.UserIdentity.IdentityType.EmailType -> {
                profileInteractor.saveProfileField(value)
            }
            IdentityConfig.UserIdentity.IdentityType.IdCardNumberType -> {
                profileInteractor.setProfilePhone(value)
            }
            else -> {}
        }

        val config = repository.getUserIdentities()

        handleConfig(context, config)
    }

    private suspend fun uploadPhoto(
        context: Context,
        code: IdentityConfig.UserIdentity.IdentityType?,
        uri: Uri?
    ) {
        // Returns silently when nothing is pending or no Uri was supplied, so no status is shown.
        if (code == null || uri == null) return

        resultStatusData.value = Pair(true, context.getString(R.string.PhotoUploading))

        val config = repository.getUserIdentities()
        // If the code is not in the config, item is null. Recognition then gets face=false and no
        // text rules, and the upload below takes the direct path.
        val item = config?.getUserIdentities()?.find { it.identityType == code }

        // 0 получение данных из ML кита по изображению
        val isFaceValidated: ValidateImageResult = mlKitInteractor.recognize(
            uri, item?.accept?.face ?: false, item?.accept?.text ?: listOf()
        )

        // 0.1 - Отображение сообщения (Повторите загрузку изображения) если ошибка
        uploadResultEventData.setValue(Pair(item, isFaceValidated))

        // A failed recognition shows the configured non-empty message, or the generic one, and
        // stops before anything is uploaded.
        if (!isFaceValidated.result) {
            val error = config?.findErrorMessage(code)?.message?.takeIf { it.isNotEmpty() }
                ?: context.getString(R.string.ProgramErrorMsg)

            errorEventData.value = error
            resultStatusData.value = Pair(false, "")

            return
        }

        val width = item?.maxWidth
        val height = item?.maxHeight

        // 1 - загружаем изображение в облако
        val result = if (width == null || height == null) {
            // The direct upload is used when either size bound is missing; otherwise both maxWidth
            // and maxHeight are passed.
            storageInteractor.uploadPersonalDataDirect(
                uri, code.value, context, UrlSource.Url(config?.getFolder() ?: "")
            )
        } else {
            storageInteractor.uploadPersonalData(
                uri, code.value, width, height, context, UrlSource.Url(config?.getFolder() ?: "")
            )
        }

        // The flow is collected in viewModelScope, so uploadPhoto returns before the upload ends.
        // Idle is treated as success, other states are ignored, and the blocking status stays
        // shown until Idle, an error or an exception arrives.
        result.onEach {
            if (it == LoadState.Idle) {
                uploadErrorEventData.setValue(Pair(code, null))

                handleConfig(context, repository.getUserIdentities())

                resultStatusData.setValue(Pair(false, ""))
            } else if (it is LoadState.Error) {
                uploadErrorEventData.setValue(Pair(code, it.error))

                handleConfig(context, repository.getUserIdentities())

                errorEventData.value = it.error.message
                resultStatusData.setValue(Pair(false, ""))
            }
        }.catch {
            uploadErrorEventData.setValue(Pair(code, it))

            handleConfig(context, repository.getUserIdentities())

            errorEventData.value = it.message
            resultStatusData.setValue(Pair(false, ""))
        }.launchIn(viewModelScope)
    }

    // endregion

    // region photo upload

    suspend fun onPermissionUploadResult(context: Context) {
        // Takes both the type and the camera Uri from pendingPhoto and clears it before uploading,
        // so a repeated call finds nothing and returns early.
        val code = pendingPhoto?.first
        val uri = pendingPhoto?.second
        pendingPhoto = null

        uploadPhoto(context, code, uri)
    }

    suspend fun uploadSelectedPhoto(context: Context, uri: Uri?) {
        // The Uri comes from the caller, such as a gallery pick, and only the type comes from
        // pendingPhoto.
        val code = pendingPhoto?.first
        pendingPhoto = null

        uploadPhoto(context, code, uri)
    }

    // endregion
}

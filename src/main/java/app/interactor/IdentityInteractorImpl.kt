/*
 * Decides whether the current user has finished mandatory identification from three sources: the
 * identity config, the uploaded personal files in cloud storage and a verification call for each
 * type. Each required identity of the three image types must pass verifyCode and also appear among
 * the uploads. The first failure returns false, and the check skips other required types.
 */
package app.interactor

import android.content.Context
import app.common.TextFormatter.substringBeforeLastDot
import app.data.UserIdentityRepository
import app.model.IdentityConfig
import app.ui2.DeviceIdProvider
import debug.DebugManager
import state.UrlSource

/**
 * Модуль: Interactor.
 * Реализация проверки завершенной идентификации пользователя.
 */
class IdentityInteractorImpl(
    private val identityRepository: UserIdentityRepository,
    private val authInteractor: AuthInteractor,
    private val storageInteractor: CloudStorageInteractor,
    private val debugManager: DebugManager
) : IdentityChecker {

    /**
     * Проверяет, завершил ли текущий пользователь обязательную идентификацию.
     *
     * @param context Контекст приложения.
     * @return true, если все обязательные документы загружены, иначе false.
     */
    override suspend fun isIdentityComplete(context: Context): Boolean {
        val identity = identityRepository.getUserIdentities()
        val bucketId = identity?.bucketId
        // A null bucketId still runs the lookup, with an empty string as the URL. Names are
        // trimmed by substringBeforeLastDot before they are compared with identityType.value.
        val uploadedList = storageInteractor.getUploadedPersonalDataList(
            context, UrlSource.Url(bucketId ?: "")
        ).map { it.substringBeforeLastDot() }
        
        // Проверяем, проходит ли пользователь идентификацию
        identity?.userIdentities?.filter {
            it.required == true
        }?.map { it.identityType }?.forEach { identityType ->
            when (identityType) {
                IdentityConfig.UserIdentity.IdentityType.IdCardImageType,
                IdentityConfig.UserIdentity.IdentityType.OnlyTextImageType,
                IdentityConfig.UserIdentity.IdentityType.SelfieType
                -> {
                    val identificationCode = authInteractor.getAccount().idPhone?.toString()
                    val mcc = DeviceIdProvider(context, debugManager).getMcc()

                    val isVerified = identityRepository.verifyCode(
                        identificationCode,
                        mcc,
                        identityType
                    )
                    
                    if (!isVerified || !uploadedList.contains(identityType.value))
                        return false
                }
                else -> {
                    // This ends only the current lambda call, so the loop goes on to the next
                    // type.
                    return@forEach
                }
            }
        }

        // This is also reached when the identity or its list is null, or when nothing is required.
        return true
    }
}

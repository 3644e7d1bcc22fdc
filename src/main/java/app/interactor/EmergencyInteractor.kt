/*
 * Declares suspend operations for the emergency screen: loading it, and saving, adding or deleting
 * emergency phones. Each change returns a SuccessMessageResponse.
 */
package app.interactor

import com.priravik.priravik.struct.EmergencyPhone
import com.priravik.priravik.struct.EmergencyScreen
import com.priravik.priravik.struct.SuccessMessageResponse

interface EmergencyInteractor {
    suspend fun getEmergencyScreen(): EmergencyScreen

    suspend fun saveEmergencyPhone(emergencyPhone: EmergencyPhone): SuccessMessageResponse

    suspend fun addEmergencyContact(name: String, phone: String): SuccessMessageResponse

    /**
     * The phone is nullable here, unlike in saveEmergencyPhone.
     */
    suspend fun deleteEmergencyPhone(emergencyPhone: EmergencyPhone?): SuccessMessageResponse
}

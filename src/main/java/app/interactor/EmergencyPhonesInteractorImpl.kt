/*
 * Passes emergency-screen and emergency-phone requests from EmergencyInteractor on to PriravikApi,
 * and turns any null reply from an edit, add or delete call into an empty SuccessMessageResponse.
 */
package app.interactor

import com.priravik.priravik.api.PriravikApi
import com.priravik.priravik.struct.EmergencyPhone
import com.priravik.priravik.struct.EmergencyScreen
import com.priravik.priravik.struct.SuccessMessageResponse

class EmergencyPhonesInteractorImpl(private val serverApi: PriravikApi) : BaseStorage(), EmergencyInteractor {

    override suspend fun getEmergencyScreen(): EmergencyScreen {
        return serverApi.getEmergencyScreen()
    }

    override suspend fun saveEmergencyPhone(emergencyPhone: EmergencyPhone): SuccessMessageResponse {
        return serverApi.editEmergencyPhone(emergencyPhone) ?: SuccessMessageResponse()
    }

    override suspend fun addEmergencyContact(name: String, phone: String): SuccessMessageResponse {
        return serverApi.addContact(name, phone) ?: SuccessMessageResponse()
    }


    override suspend fun deleteEmergencyPhone(emergencyPhone: EmergencyPhone?): SuccessMessageResponse {
        // A null phone makes no server call at all and gives back the same default response as a
        // null server reply.
        return if (emergencyPhone == null) {
            SuccessMessageResponse()
        } else {
            // Only the phone's id() is sent for deletion.
            serverApi.deleteEmergencyPhone(emergencyPhone.id()) ?: SuccessMessageResponse()
        }
    }


}

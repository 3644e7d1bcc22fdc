/*
 * Defines chat actions; sending a message carries a trip id and the text.
 */
package app.interactor

sealed class ChatAction {

    class SendMessage(
        val tripId: Long,
        val textToChat: String
    ) : ChatAction() {

        companion object {

            val ACTION_IAM_OUT: String = "IamOut"
        }
    }
}

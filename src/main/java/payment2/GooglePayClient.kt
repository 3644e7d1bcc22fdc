/*
 * Wraps a Google Pay PaymentsClient set to the production environment and shared per process
 * through getInstance. isReadyToPay turns the asynchronous readiness check into a suspend call.
 * loadPaymentData builds the request JSON from PaymentRequest and returns the Play services Task
 * for the caller to handle.
 */
package payment2

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentDataRequest
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.Wallet
import com.google.android.gms.wallet.WalletConstants
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/** Google Pay client of the app: one per process, built from the application context. */
internal class GooglePayClient private constructor(context: Context) {

    private val paymentsClient: PaymentsClient = Wallet.getPaymentsClient(
        context.applicationContext,
        Wallet.WalletOptions.Builder().setEnvironment(WalletConstants.ENVIRONMENT_PRODUCTION).build()
    )

    /** True only when Google Pay answers that it can pay; a failure counts as not ready. */
    suspend fun isReadyToPay(context: Context): Boolean = suspendCoroutine { continuation ->
        val request = IsReadyToPayRequest.fromJson(PaymentRequest().toJson())
        // The complete listener runs on success, failure and cancel alike, so the coroutine
        // resumes once. task.result is read only after isSuccessful is true, because reading the
        // result of a failed task throws.
        paymentsClient.isReadyToPay(request).addOnCompleteListener { task ->
            continuation.resume(task.isSuccessful && task.result == true)
        }
    }

    fun loadPaymentData(countryCode: String, currencyCode: String): Task<PaymentData> {
        val request = PaymentRequest(TransactionInfo(countryCode = countryCode, currencyCode = currencyCode))
        return paymentsClient.loadPaymentData(PaymentDataRequest.fromJson(request.toJson()))
    }

    companion object {
        @Volatile
        private var instance: GooglePayClient? = null

        /**
         * Double-checked locking on the volatile field means only the first context passed is used
         * and later ones are ignored. The client is built from that context's applicationContext.
         */
        fun getInstance(context: Context): GooglePayClient =
            instance ?: synchronized(this) { instance ?: GooglePayClient(context).also { instance = it } }
    }
}

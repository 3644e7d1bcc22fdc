package app.interactor

import app.model.AcquiringResponse
import com.priravik.data.repository.payment.api.BankCard
import com.priravik.data.repository.payment.api.PaymentMethod
import com.priravik.priravik.struct.AccountMovement
import com.priravik.priravik.struct.ReplenishmentInfo
import com.priravik.priravik.struct.SuccessMessageResponse

/**
 * Модуль: Interactor.
 * Интерфейс работы с платежными методами, банковскими картами и балансом счета.
 */
interface PaymentsInteractor {

    /**
     * Exposed as a plain property, so it can be read without suspending.
     */
    val isPaymentEnabled: Boolean

    /**
     * Получает список платежных методов, доступных для пользователя и заказа.
     *
     * @param tripId Идентификатор поездки (опционально).
     * @param tariffIds Список идентификаторов тарифов заказа (опционально).
     * @return Список доступных платежных методов.
     */
    suspend fun getPaymentMethods(
        tripId: Long? = null,
        tariffIds: List<Int>? = null
    ): List<PaymentMethod>

    suspend fun refreshPaymentMethods()

    /**
     * The binding id is nullable, unlike in confirmBinding.
     */
    suspend fun unbindCard(accountId: Int, bindingId: Long?): SuccessMessageResponse?

    suspend fun setDefaultBankCard(accountId: Int, bindingId: Long): AcquiringResponse?

    suspend fun getBankCards(accountId: Int): List<BankCard>

    /**
     * Проверяет, доступен ли метод оплаты в данный момент.
     *
     * @param paymentMethod Метод оплаты для проверки.
     * @return true, если метод доступен, иначе false.
     */
    fun isPaymentMethodAvailable(paymentMethod: PaymentMethod?): Boolean
    /**
     * Read synchronously, unlike getPaymentMethods, which suspends.
     */
    val cachedPaymentMethods: List<PaymentMethod>
    val defaultPaymentMethod: PaymentMethod?
    fun getPaymentMethodById(id: Int? = null, type: String? = null): PaymentMethod?
    fun getPaymentMethodByType(type: String?): PaymentMethod?
    fun addPaymentListener(listener: PaymentMethodsListener?)
    fun removePaymentListener(listener: PaymentMethodsListener?)

    suspend fun getAccountMovements(accountId: Int): List<AccountMovement>

    /**
     * The sum is passed as a String, not as a number.
     */
    suspend fun topUpBalance(sum: String, guid: String): AcquiringResponse?

    suspend fun getReplenishmentInfo(): ReplenishmentInfo?
}

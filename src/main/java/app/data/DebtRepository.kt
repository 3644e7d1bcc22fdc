/*
 * Declares suspend reads for the debt item list and the debt info.
 */
package app.data

import app.debt.DebtItem
import com.priravik.priravik.struct.debt.DebtInfoResponse

interface DebtRepository {

    suspend fun getDebtItems(): List<DebtItem>

    suspend fun getDebtInfo():DebtInfoResponse
}

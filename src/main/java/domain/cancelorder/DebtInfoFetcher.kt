package domain.cancelorder

import com.priravik.priravik.struct.debt.DebtInfoResponse

/**
 * Interface for fetching debt information.
 */
interface DebtInfoFetcher : suspend () -> DebtInfoResponse

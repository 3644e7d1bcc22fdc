package domain.cancelorder

import app.debt.DebtItem

/**
 * Fetches a list of [DebtItem].
 */
interface TripActionsFetcher : suspend () -> List<DebtItem>

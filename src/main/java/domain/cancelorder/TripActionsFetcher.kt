package domain.cancelorder

import domain.model.DebtItem

/**
 * Fetches a list of [DebtItem].
 */
interface TripActionsFetcher : suspend () -> List<DebtItem>

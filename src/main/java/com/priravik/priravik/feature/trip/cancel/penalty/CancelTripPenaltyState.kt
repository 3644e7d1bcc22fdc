package com.priravik.priravik.feature.trip.cancel.penalty

/**
 * The int codes 10 and 20 are fixed per state. Failure also covers broken app logic, such as a
 * missing extra.
 */
sealed class CancelTripPenaltyState private constructor(val value: Int) {
    /**
     * Показываем экран ошибки отмены или грубо нарушена в приложении логика
     */
    object Failure : CancelTripPenaltyState(10)

    /**
     * Показываем экран успешной отмены
     */
    object Success : CancelTripPenaltyState(20)
}

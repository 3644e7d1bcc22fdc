package com.priravik.priravik.feature.debt

import android.graphics.Bitmap
import com.priravik.priravik.struct.debt.DebtInfoResponse

/**
 * State of the debt info sheet: Success while the picture is still loading, Loaded once the
 * picture (or its absence) is known, Failure when the info could not be had.
 */
sealed class LoadState {

    /** The debt info in this state; null only for Failure. */
    open val response: DebtInfoResponse? get() = null

    class Success(override val response: DebtInfoResponse) : LoadState()

    class Loaded(val picture: Bitmap?, override val response: DebtInfoResponse) : LoadState()

    class Failure(val message: String?) : LoadState()
}

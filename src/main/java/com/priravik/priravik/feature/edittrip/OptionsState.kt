package com.priravik.priravik.feature.edittrip

import com.priravik.priravik.struct.Option
import com.priravik.priravik.struct.status.Status

/**
 * The trip's service options as the edit screen lists them: [options] of [trip], where the option
 * ids in [values] (those the trip's allowed changes block, TripInteractor.getTripTariffIds) are
 * shown disabled.
 */
data class OptionsState(
    val options: List<Option>?,
    val values: List<Int>?,
    val trip: Status?
)

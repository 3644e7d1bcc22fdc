/*
 * Pairs a WearActionType with a payload of any type T.
 */
package com.priravik.feature.wear.models

data class WearAction<T>(val type: WearActionType, val data: T)

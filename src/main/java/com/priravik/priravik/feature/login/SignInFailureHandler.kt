/*
 * Ignores its exception argument. It hides loading and posts a GoToPhoneDataset built from the
 * model's country, phone, send-code types and lastFirebaseError as the recovery state.
 */
package com.priravik.priravik.feature.login

import presentation.dataset.GoToPhoneDataset
import presentation.dataset.LoadingVisibilityDataset
import utils.postOrSetValue

internal class SignInFailureHandler(private val model: LoginCodeViewModel) : (Throwable?) -> Unit {

    override fun invoke(e: Throwable?) {
        model.mutableLoading.postOrSetValue(LoadingVisibilityDataset(false))
        model.mutableRecoveryState.postOrSetValue(GoToPhoneDataset(model.country, model.phone, model.sendCodeTypes, model.lastFirebaseError))
    }

}

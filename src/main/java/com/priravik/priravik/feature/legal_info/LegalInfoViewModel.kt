/*
 * Builds a title for the legal info screen once, at construction, from the stored config. It
 * combines the config's legal entity text with the host part of its host URL and exposes the
 * result as LiveData.
 */
package com.priravik.priravik.feature.legal_info

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.priravik.priravik.feature.core.ScopedViewModel
import app.interactor.AuthInteractor

class LegalInfoViewModel(
    private val authInteractor: AuthInteractor
) : ScopedViewModel() {

    private val mutableTitle: MutableLiveData<String> = MutableLiveData()

    val title: LiveData<String> = mutableTitle

    init {
        val loginResponse = authInteractor.getConfig()

        // Blank parts are dropped before joining, so an entity "X" with no usable host gives "X"
        // rather than "X, ". A null or unparsable host yields an empty part instead of throwing.
        val title = listOf(
            loginResponse?.legalEntityInfo.orEmpty(),
            runCatching { Uri.parse(loginResponse?.host).host.orEmpty() }
                .getOrNull()
                .orEmpty()
        )
            .asSequence()
            .filter { it.isNotBlank() }
            .joinToString(separator = ", ")

        mutableTitle.value = title
    }

}

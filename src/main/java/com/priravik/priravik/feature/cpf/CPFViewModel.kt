/*
 * Holds the state for a CPF confirmation screen. init loads the profile in a coroutine and
 * publishes three values taken from it, while confirmCpf submits the entered data and publishes a
 * success/message pair. confirmCpf sets loading to true before the request and back to false after
 * the result. Every update uses postValue, so it can be made from the background coroutine.
 */
package com.priravik.priravik.feature.cpf

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.priravik.priravik.feature.core.ScopedViewModel
import app.interactor.ProfileInteractor
import kotlinx.coroutines.launch
import app.ui.misc.ObserverTrackingLiveData

class CPFViewModel(
    private val profileInteractor: ProfileInteractor
) : ScopedViewModel() {

    /**
     * Goes true as soon as confirmCpf is called, before the request starts, and false again only
     * after the result has been posted.
     */
    private val mutableLoading = ObserverTrackingLiveData<Boolean>()
    val loading : LiveData<Boolean> = mutableLoading

    private val mutableCpfResult = ObserverTrackingLiveData<Pair<Boolean, String?>>()
    val cpfResult : LiveData<Pair<Boolean, String?>> = mutableCpfResult

    private val mutableName = MutableLiveData<String>()
    val name : LiveData<String> = mutableName

    private val mutableCpfValid = MutableLiveData<Boolean>()
    val cpfValid : LiveData<Boolean> = mutableCpfValid

    private val mutableCpf = MutableLiveData<String>()
    val cpf : LiveData<String> = mutableCpf

    fun init(context: Context?) {
        launch {
            // Uses the cached profile and only loads it when nothing is cached
            val profile = profileInteractor.getCachedProfile() ?: profileInteractor.fetchProfile()
            mutableName.postValue(profile?.cpf)
            mutableCpf.postValue(profile?.birth)
            // This is false when the profile is null or its cpf is null, empty or blank. For
            // example, "   " gives false and "123" gives true.
            val cpfFilled = !profile?.cpf.isNullOrBlank()
            mutableCpfValid.postValue(cpfFilled)
        }
    }

    fun confirmCpf(cpf: String, dateBirth: String) {
        mutableLoading.postValue(true)
        launch {
            val response = profileInteractor.submitPersonalData(cpf, dateBirth)
            // A null response is reported as (false, null), so observers always receive a pair,
            // even when the submit returns nothing.
            mutableCpfResult.postValue((response?.success ?: false) to response?.message)
            mutableLoading.postValue(false)
        }
    }
}

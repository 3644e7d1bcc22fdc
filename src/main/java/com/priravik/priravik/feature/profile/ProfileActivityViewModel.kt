/*
 * Turns the login state and a logout-then-reauthenticate sequence into LiveData signals for a
 * profile screen. routeAfterAuth and requestProfile answer at once from AuthInteractor.isLoggedIn.
 * logout runs in the ViewModel's coroutine scope, keeps the auth Job so isJobActive can report on
 * it, and maps the outcome onto loading, unauthorizedEvent or profileFlag. Each emission uses
 * setValue on the main thread and postValue elsewhere, because LiveData allows setValue only on
 * the main thread and the completion handler may run on another thread.
 */
package com.priravik.priravik.feature.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.interactor.AuthInteractor
import app.interactor.LogoutInteractor
import app.ui.misc.ObserverTrackingLiveData
import app.ui2.AppUtils
import com.priravik.priravik.feature.core.ScopedViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ProfileActivityViewModel(
    private val authInteractor: AuthInteractor,
    private val logoutInteractor: LogoutInteractor,
) : ScopedViewModel() {

    /**
     * Holds the Job from the last authInteractor.auth call; it stays null until logout reaches
     * that call.
     */
    private var job: Job? = null

    private val _unauthorizedEvent = ObserverTrackingLiveData<Unit>()
    val unauthorizedEvent: LiveData<Unit> = _unauthorizedEvent

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    private val _authorizedEvent = ObserverTrackingLiveData<Unit>()
    val authorizedEvent: LiveData<Unit> = _authorizedEvent

    private val _profileEvent = ObserverTrackingLiveData<Unit>()
    val profileEvent: LiveData<Unit> = _profileEvent

    /**
     * Set to true when re-authentication after logout throws, is cancelled, fails or gives no
     * response. Set to false when requestProfile finds no login.
     */
    private val _profileFlag = ObserverTrackingLiveData<Boolean>()
    val profileFlag: LiveData<Boolean> = _profileFlag

    fun routeAfterAuth() {
        if (authInteractor.isLoggedIn()) {
            if (AppUtils.isMainThread) _authorizedEvent.setValue(Unit)
            else _authorizedEvent.postValue(Unit)
        } else {
            if (AppUtils.isMainThread) _unauthorizedEvent.setValue(Unit)
            else _unauthorizedEvent.postValue(Unit)
        }
    }

    fun isJobActive(): Boolean {
        // Returns false when no job exists yet, because null == true is false.
        return job?.isActive == true
    }

    fun logout() {
        launch {
            if (AppUtils.isMainThread) {
                _loading.value = true
            } else {
                _loading.postValue(true)
            }

            // Called before auth(null) in the same coroutine, so auth starts only after logout
            // returns.
            logoutInteractor.logout()

            job = authInteractor.auth(null)
            // A null cause means the job completed normally; an exception or cancellation takes
            // the else branch.
            job?.invokeOnCompletion {
                if (it == null) {
                    if (AppUtils.isMainThread) {
                        _loading.value = false
                    } else {
                        _loading.postValue(false)
                    }

                    authInteractor.getLoginResponse()?.let { new_login ->
                        if (new_login.success == true) {
                            if (AppUtils.isMainThread) {
                                _unauthorizedEvent.setValue(Unit)
                            } else {
                                _unauthorizedEvent.postValue(Unit)
                            }
                        } else {
                            if (AppUtils.isMainThread) {
                                _profileFlag.setValue(true)
                            } else {
                                _profileFlag.postValue(true)
                            }
                        }
                    } ?: run {
                        // Reached when getLoginResponse returns null; this is treated like a
                        // failed login.
                        if (AppUtils.isMainThread) {
                            _profileFlag.setValue(true)
                        } else {
                            _profileFlag.postValue(true)
                        }
                    }
                } else {
                    // Loading is cleared on failure as well, so it does not stay true after an
                    // error.
                    if (AppUtils.isMainThread) {
                        _loading.value = false
                    } else {
                        _loading.postValue(false)
                    }

                    if (AppUtils.isMainThread) {
                        _profileFlag.setValue(true)
                    } else {
                        _profileFlag.postValue(true)
                    }
                }
            }
        }
    }

    fun requestProfile() {
        // A logged-in user gives profileEvent; otherwise profileFlag is set to false.
        if (authInteractor.isLoggedIn()) {
            if (AppUtils.isMainThread) {
                _profileEvent.setValue(Unit)
            } else {
                _profileEvent.postValue(Unit)
            }
        } else {
            if (AppUtils.isMainThread) {
                _profileFlag.setValue(false)
            } else {
                _profileFlag.postValue(false)
            }
        }
    }

}

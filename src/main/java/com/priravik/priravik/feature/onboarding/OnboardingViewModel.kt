package com.priravik.priravik.feature.onboarding

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.dialog.DialogInfo
import app.interactor.OnboardingInteractor
import com.priravik.priravik.feature.core.ScopedViewModel
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Onboarding screen of one type (the intent's "extraType"): image url ([title]), title
 * ([subtitle]), description ([icon]), action button text and url ([pair]) and whether back is
 * allowed ([flag]). An unknown type closes the screen through [message] with no url.
 */
class OnboardingViewModel(
    private val onboardingInteractor: OnboardingInteractor,
) : ScopedViewModel() {

    private val titleData = MutableLiveData<String?>()
    val title: LiveData<String?> = titleData

    private val subtitleData = MutableLiveData<DialogInfo>()
    val subtitle: LiveData<DialogInfo> = subtitleData

    private val iconData = MutableLiveData<DialogInfo>()
    val icon: LiveData<DialogInfo> = iconData

    private val pairData = MutableLiveData<Pair<DialogInfo?, String?>?>()
    val pair: LiveData<Pair<DialogInfo?, String?>?> = pairData

    private val flagData = MutableLiveData<Boolean>()
    val flag: LiveData<Boolean> = flagData

    private val messageData = MutableLiveData<String?>()
    val message: LiveData<String?> = messageData

    private var type: String? = null

    fun initFromIntent(intent: Intent?) {
        // Loaded once; a recreated activity keeps what is already shown.
        if (type != null) return
        val extraType = intent?.getStringExtra("extraType")
        type = extraType ?: ""
        launch {
            val banner = extraType?.let { onboardingInteractor.get(it) }
            if (banner == null) {
                messageData.value = null
                return@launch
            }
            titleData.value = banner.imageUrl.takeIf { it.isNotEmpty() }
            subtitleData.value = banner.title
            iconData.value = banner.description
            pairData.value = Pair(banner.button, banner.buttonUrl.takeIf { it.isNotEmpty() })
            flagData.value = true
        }
    }

    fun onActionButtonClick() {
        val shownType = type?.takeIf { it.isNotEmpty() } ?: return
        // The screen closes right after the tap: the mark outlives this view model.
        GlobalScope.launch { onboardingInteractor.markAsShown(shownType) }
    }
}

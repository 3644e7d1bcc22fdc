package com.priravik.priravik.feature.onboarding

import android.app.Activity

/**
 * Result codes OnboardingActivity finishes with: Back (the user went back), Finish (the action
 * button was pressed) and FinishShow (the screen closed to show a link).
 */
enum class OnboardingResult(val resultCode: Int) {
    Back(Activity.RESULT_CANCELED),
    Finish(Activity.RESULT_OK),
    FinishShow(Activity.RESULT_FIRST_USER),
}

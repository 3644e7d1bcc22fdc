package app.data

import app.dao.OnboardingWrapper
import app.model.OnboardingDto

internal suspend fun NewLocalDataSourceImpl.saveOnboardingInner(onboardingData: OnboardingDto?) {
        // A null dto saves nothing; the count lookup runs only when a type is present, and its
        // result is discarded.
        onboardingData?.let { data ->
            data.type?.let { type ->
                database.onboardingDao.count(type)
            }
            // Saved whether or not the onboarding has a type
            database.onboardingDao.save(OnboardingWrapper.toWrapper(data))
            Unit
        }
    }

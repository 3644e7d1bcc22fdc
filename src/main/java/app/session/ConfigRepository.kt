/*
 * Holds the analytics config in a StateFlow that stays null until save succeeds. Because save
 * validates before emitting, collectors of getConfig only ever see configs that passed validation.
 */
package app.session

import com.priravik.analytics.data.models.PriravikAnalyticsConfig
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import timber.log.Timber

class ConfigRepository {

    private val configState = MutableStateFlow<PriravikAnalyticsConfig?>(null)

    private fun validate(config: PriravikAnalyticsConfig) {
        if (config.appName.isBlank()) {
            throw IllegalStateException("Application name is not set")
        }
        if (config.analyticsTransferConfig.host.isBlank()) {
            throw IllegalStateException("Analytics host is not set")
        }
    }

    fun getConfig(): StateFlow<PriravikAnalyticsConfig?> = configState.asStateFlow()

    /**
     * validate throws IllegalStateException for a blank app name or host before anything is
     * emitted, so a rejected config never replaces the current one.
     */
    suspend fun save(value: PriravikAnalyticsConfig) {
        validate(value)
        configState.emit(value)
        Timber.tag("AcmeTelemetry").i("Analytics config saved")
    }
}

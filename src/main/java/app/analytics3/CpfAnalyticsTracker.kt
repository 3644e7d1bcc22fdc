/*
 * Maps CPF confirmation callbacks to fixed analytics event names sent through the AnalyticsSink,
 * one event per callback, with parameters only for the field check and the skip button state.
 */
package app.analytics3

import analytics2.AnalyticsSink

class CpfAnalyticsTracker(private val analytics: AnalyticsSink) : CpfAnalytics {

    override fun onMarksShown() {
        analytics.logEvent("bConfirmCPFBack")
    }

    override fun onClose() {
        analytics.logEvent("cConfirmCPFSucceed")
    }

    override fun onStateChanged() {
        analytics.logEvent("cConfirmCPFFail")
    }

    override fun onFieldSet(cpf: String?, birthDate: String?) {
        // Each flag is "1" when its value is null or empty, so cpf "" with birth date "x" gives
        // cpf "1" and birth "0".
        analytics.logEventWithParams(
            "cConfirmCPFFieldEmpty",
            mutableMapOf(
                "cpf" to if (!cpf.isNullOrEmpty()) "0" else "1",
                "birth" to if (birthDate.isNullOrEmpty()) "1" else "0"
            )
        )
    }

    override fun onDismiss() {
        analytics.logEvent("bConfirmCPFSkip")
    }

    override fun onRefresh() {
        analytics.logEvent("bConfirmCPFBtn")
    }

    override fun onReset() {
        analytics.logEvent("cConfirmCPFNumber")
    }

    override fun setLoading(isLoading: Boolean) {
        analytics.logEventParam("pConfirmCPF", "skip_btn", if (isLoading) "1" else "0")
    }

    override fun onFinish() {
        analytics.logEvent("bConfirmCPFBirth")
    }
}

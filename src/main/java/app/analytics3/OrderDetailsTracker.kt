/*
 * Logs order details actions to the AnalyticsSink. onReturnOrRepeat and onOrderDetails copy the
 * parameters from RideInfoHelper.buildTrackingParams into a new LinkedHashMap and add the payment
 * method code as "p". onReturnOrRepeat logs nothing without a status, while onOrderDetails passes
 * a null status on to the helper.
 */
package app.analytics3

import analytics2.AnalyticsSink
import analytics2.QueryParams
import analytics2.RideInfoHelper
import com.priravik.data.repository.payment.api.PaymentMethod
import com.priravik.priravik.struct.Tariff
import com.priravik.priravik.struct.status.Status

class OrderDetailsTracker(private val analytics: AnalyticsSink) : OrderDetailsListener {

    override fun onDelete() {
        analytics.logEvent("bDelete")
    }

    override fun onDots(dots: Status?) {
        analytics.logEvent("bDots")
    }

    override fun onReturnOrRepeat(
        status: Status?,
        reorder: Boolean,
        paymentMethod: PaymentMethod?,
        tariff: Tariff?
    ) {
        if (status != null) {
            // reorder true logs bReturn and false logs bRepeat, with the same parameter set in
            // both cases.
            analytics.logEventWithParams(
                if (reorder) "bReturn" else "bRepeat",
                QueryParams.withParam(
                    LinkedHashMap<String, String?>(RideInfoHelper.buildTrackingParams(status, tariff)),
                    "p",
                    paymentMethod?.code
                )
            )
        }
    }

    override fun onOrderDetails(
        status: Status?,
        paymentMethod: PaymentMethod?,
        tariff: Tariff?
    ) {
        analytics.logEventWithParams(
            "bOrderDetails",
            QueryParams.withParam(
                LinkedHashMap<String, String?>(RideInfoHelper.buildTrackingParams(status, tariff)),
                "p",
                paymentMethod?.code
            )
        )
    }
}

/*
 * Turns joint trip actions into analytics events sent to an AnalyticsSink. Most callbacks go
 * through logTripEvent, which builds parameters from the trip and logs them under a fixed event
 * name: the id, the count when asked, any extras from the caller, and a status code from
 * getOrderStatus. The two call callbacks log directly. The reservationOpen flag is set when the
 * reservation dialog opens and cleared by its cancel or OK click, so each opening logs at most one
 * cancel click.
 */
package com.priravik.priravik.feature.joint_trip

import com.priravik.priravik.struct.JointTripInfo
import com.priravik.priravik.struct.status.CallContactResponse
import analytics2.AnalyticsSink
import analytics2.QueryParams

class JointTripAnalytics(
    private val analytics: AnalyticsSink
) : JointTripActionListener {

    /**
     * Set by onReservationOpened and cleared by onReservationCancelClick and onReservationOkClick;
     * it gates only the cancel-click event.
     */
    private var reservationOpen = false

    // Status code reported with every trip event
    private fun getOrderStatus(item: JointTripInfo?): String? {
        // Checks run in order and the first match wins, so a trip that is both owner and editable
        // reports "1". A trip with count 3 that is neither reports "2". A null item, or one that
        // matches nothing, gives null, which is still sent as the o_status value.
        return when {
            item?.isOwner == true -> "1"
            item?.isEditable == true -> "0"
            item?.count?.toInt() ?: 0 > 0 -> "2"
            item?.isCancelable == true -> "3"
            item?.hasDriver == true -> "4"
            else -> null
        }
    }

    private fun oidParam(info: JointTripInfo?): Pair<String, String>? {
        // Null when the info or its id is null; otherwise the id goes through toLong before it
        // becomes a string.
        return info?.id?.let { Pair("oid", it.toLong().toString()) }
    }

    private fun countParam(info: JointTripInfo?): Pair<String, String>? {
        return info?.count?.let { Pair("count", it.toInt().toString()) }
    }

    private fun logTripEvent(
        event: String,
        info: JointTripInfo?,
        includeCount: Boolean,
        vararg extra: Pair<String, String>
    ) {
        // Entries go in this order: oid, then count when includeCount is set, then the extras,
        // then o_status. A missing id or count adds a null entry instead of being skipped, and
        // withParams receives it as is.
        val params = buildList<Pair<String, String?>?> {
            add(oidParam(info))
            if (includeCount) add(countParam(info))
            addAll(extra)
            add(Pair("o_status", getOrderStatus(info)))
        }
        analytics.logEventWithParams(event, QueryParams.withParams(LinkedHashMap(), *params.toTypedArray()))
    }

    override fun onCallContact(contact: CallContactResponse?) {
        // Only the first contact method's type is reported. A null contact, null methods or an
        // empty method list sends an empty string.
        val via = contact?.methods?.firstOrNull()?.type ?: ""
        analytics.logEventWithParams("GDriveCallApr", mapOf("method" to via))
    }

    override fun onReservationOpened(tripInfo: JointTripInfo?) {
        reservationOpen = true
        logTripEvent("GDriveDlgReservOpen", tripInfo, false)
    }

    override fun onTripOpened(tripInfo: JointTripInfo?) {
        logTripEvent("GDriveOpen", tripInfo, false)
    }

    override fun onProceedClick(tripInfo: JointTripInfo?) {
        logTripEvent("GDriveProceedClk", tripInfo, false)
    }

    override fun onReservationCancelClick(tripInfo: JointTripInfo?) {
        // Nothing is logged without an earlier onReservationOpened, or after an OK or cancel click
        // has already closed the dialog.
        if (reservationOpen) {
            reservationOpen = false
            logTripEvent("GDriveDlgReservCancelClk", tripInfo, false)
        }
    }

    override fun onCancelDialogBack(tripInfo: JointTripInfo?) {
        logTripEvent("GDriveDlgCancelDlgBack", tripInfo, false)
    }

    override fun onCallClick() {
        analytics.logEvent("GDriveCallClk")
    }

    override fun onCancelClick(tripInfo: JointTripInfo?, cancelCount: Int) {
        logTripEvent("GDriveCancelClk", tripInfo, true, Pair("count_my", cancelCount.toString()))
    }

    override fun onCancelConfirmClick(tripInfo: JointTripInfo?, cancelCount: Int) {
        logTripEvent(
            "GDriveDlgCancelOkClk",
            tripInfo,
            true,
            Pair("count_my", cancelCount.toString()),
            Pair("count_drop", cancelCount.toString())
        )
    }

    override fun onCancelApproved(tripInfo: JointTripInfo?, cancelCount: Int) {
        logTripEvent("GDriveCancelApr", tripInfo, true, Pair("count_drop", cancelCount.toString()))
    }

    override fun onReservationOkClick(tripInfo: JointTripInfo?, count: Int) {
        // Clearing the flag keeps a later cancel click on the closed dialog from being logged.
        reservationOpen = false
        logTripEvent("GDriveDlgReservOkClk", tripInfo, true, Pair("count_my", count.toString()))
    }

    override fun onReservationGdClick(tripInfo: JointTripInfo?, count: Int) {
        logTripEvent("GDriveReservGd", tripInfo, true, Pair("count_my", count.toString()))
    }
}

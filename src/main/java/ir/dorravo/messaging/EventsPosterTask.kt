package ir.dorravo.messaging

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import ir.dorravo.di.Context_Provider

/** The scheduled sender: collects the stored events into one parcel and posts it. */
internal class EventsPosterTask(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result {
        if (Context_Provider.context == null) Context_Provider.context = applicationContext
        PostOffice_Provider.get().collectAndSendParcel()
        return Result.success()
    }
}

/*
 * Runs a scheduled job that parses the job's extraPushMessageJson string into a PushMessage with
 * Gson and broadcasts it to ScheduledNotificationReceiver.
 */
package com.priravik.priravik.feature.services

import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Intent
import com.google.gson.Gson
import com.priravik.priravik.feature.receivers.ScheduledNotificationReceiver
import com.priravik.priravik.struct.PushMessage

class ScheduledNotificationService : JobService() {

    companion object Launcher

    override fun onStartJob(params: JobParameters?): Boolean {
        try {
            val context = applicationContext
            val intent = Intent(this, ScheduledNotificationReceiver::class.java)

            // Missing or malformed JSON yields null, and the broadcast is still sent with that
            // null extra.
            val pushMessage = runCatching {
                Gson().fromJson(params?.extras?.getString("extraPushMessageJson"), PushMessage::class.java)
            }.getOrNull()
            intent.putExtra("extraPushMessage", pushMessage)

            context.sendBroadcast(intent)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }

        // The work is done synchronously, so the job is finished here without a reschedule, and
        // false reports that nothing is still running.
        jobFinished(params, false)
        return false
    }

    override fun onStopJob(params: JobParameters?): Boolean {
        return false
    }
}

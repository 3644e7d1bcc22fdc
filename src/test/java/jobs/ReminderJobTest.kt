package jobs

import android.app.NotificationManager
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.os.PersistableBundle
import com.priravik.base.R
import com.priravik.priravik.feature.login.LoginActivity
import com.priravik.priravik.feature.services.ScheduledNotificationService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.Phone

/**
 * The scheduled reminder: the app's first start schedules it. A class of its own, so that its start is the
 * first of the JVM (after an earlier test in the same sandbox, the first start schedules no job).
 */
@RunWith(RobolectricTestRunner::class)
class ReminderJobTest {

    @Test
    fun firstStartSchedulesTheLoginReminder() {
        val phone = Phone().launch(permissionsGranted = true)
        phone.settle(30000) { phone.current is LoginActivity }
        val job = phone.app.getSystemService(JobScheduler::class.java)!!.allPendingJobs.single()
        assertEquals(ScheduledNotificationService::class.java.name, job.service.className)
        // The system runs the job when it is due (its parameters are built as the system does, through the hidden constructor).
        val constructor = JobParameters::class.java.declaredConstructors.first { c -> PersistableBundle::class.java in c.parameterTypes }
        val args = constructor.parameterTypes.map { when (it) { Int::class.javaPrimitiveType -> job.id; Boolean::class.javaPrimitiveType -> false; PersistableBundle::class.java -> job.extras; else -> null } }
        constructor.isAccessible = true
        Robolectric.buildService(ScheduledNotificationService::class.java).create().get().onStartJob(constructor.newInstance(*args.toTypedArray()) as JobParameters)
        val manager = shadowOf(phone.app.getSystemService(NotificationManager::class.java))
        phone.settle(3000) { manager.allNotifications.isNotEmpty() }
        assertEquals(phone.screen(), listOf(phone.app.getString(R.string.registration_reminder)),
            manager.allNotifications.map { it.extras.getCharSequence("android.text")?.toString() })
    }
}

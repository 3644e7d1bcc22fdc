package com.priravik.priravik.utils.applinks

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import api.hosts.HostsRepository
import javax.inject.Inject

/**
 * Screenless activity that stores server mirrors sent by an "ADD_HOST" push (or a link): the hosts
 * of the intent replace the saved mirror list and the next request resolves its host again. When
 * started while the app is in the background, the task is sent back so the app does not come to
 * the front.
 */
class HostsActivity : HostsActivityBase() {

    @Inject
    lateinit var hostsRepository: HostsRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val hosts = intent?.getStringArrayListExtra(EXTRA_HOSTS)?.filter { it.isNotBlank() }.orEmpty()
        // An empty list keeps the saved mirrors: saving it would drop every known mirror.
        if (hosts.isNotEmpty()) {
            hostsRepository.saveHosts(hosts.toSet())
        }
        if (intent?.getBooleanExtra(EXTRA_BACKGROUND, false) == true) {
            moveTaskToBack(true)
        }
        finish()
    }

    companion object {
        private const val EXTRA_HOSTS = "extraHosts"
        private const val EXTRA_BACKGROUND = "extraBackground"

        /**
         * @param background true when the app is not in the foreground, so the activity leaves the
         * task in the background once the hosts are saved
         */
        @JvmStatic
        fun start(context: Context, hosts: List<String>, background: Boolean) {
            val intent = Intent(context, HostsActivity::class.java)
                .putStringArrayListExtra(EXTRA_HOSTS, ArrayList(hosts))
                .putExtra(EXTRA_BACKGROUND, background)
            // A push arrives in a service context, which can only start an activity in a new task.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}

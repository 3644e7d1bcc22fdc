/*
 * Resolves hostnames for OkHttp through the system resolver, except that any hostname in the JSON
 * string list cached under the "doh_hosts" remote config key gets an empty address list.
 */
package com.priravik.priravik.api

import com.google.gson.Gson
import com.priravik.tools.remoteconfig.RemoteConfigManager
import okhttp3.Dns
import com.google.gson.reflect.TypeToken
import java.io.IOException
import java.net.InetAddress

class DohDns(
    private val remoteConfigManager: RemoteConfigManager
) : Dns {
    @Throws(IOException::class)
    override fun lookup(hostname: String): MutableList<InetAddress> {
        // The config is parsed again on each lookup; a missing value leaves dohHosts null, so
        // every host goes to the system resolver.
        val dohHosts = remoteConfigManager.getCachedString("doh_hosts")?.let {
            Gson().fromJson<List<String>>(it, DohHostsTypeToken().type)
        }

        // Hosts listed in the "doh_hosts" remote config get no addresses from the system resolver
        return if (dohHosts?.contains(hostname) == true) {
            ArrayList<InetAddress>()
        } else {
            Dns.SYSTEM.lookup(hostname).toMutableList()
        }
    }

    /**
     * Subclassing TypeToken keeps the List<String> type at runtime so Gson can build the list.
     */
    internal class DohHostsTypeToken : TypeToken<List<String>>()

    companion object
}

/*
 * Binds just long enough to put TrackingService in the foreground. Once connected, it calls
 * startForegroundService through the LocalBinder and then unbinds itself right away. A binder of
 * any other type is ignored but still unbound.
 */
package com.priravik.priravik.feature.services.tracking

import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.os.IBinder

class UnbindingConnection(private val context: Context) : ServiceConnection {

    override fun onServiceConnected(name: ComponentName?, service: IBinder) {
        (service as? TrackingService.LocalBinder)?.service?.startForegroundService()

        context.unbindService(this)
    }

    override fun onServiceDisconnected(name: ComponentName?) {
    }
}

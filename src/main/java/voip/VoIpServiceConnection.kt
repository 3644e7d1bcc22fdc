/*
 * Binds to VoIpService and keeps its binder interface. bindService marks the connection as
 * registered. The system callbacks then set or clear bound and boundService. unbindService clears
 * everything, but only after a registration. Subclasses override onError to learn when the binder
 * cannot be turned into an IVoIpService.
 */
package voip

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import app.voip.IVoIpService
import com.priravik.voiplib.VoIpService

open class VoIpServiceConnection : ServiceConnection {

    /**
     * True only while a converted IVoIpService is held.
     */
    private var bound = false

    /**
     * True once context.bindService returned without throwing, even if it returned false; this
     * guards unbindService.
     */
    private var registered = false

    val isBound: Boolean
        get() = bound

    private var boundService: IVoIpService? = null

    fun getBoundService(): IVoIpService? = boundService

    fun bindService(context: Context, bundle: Bundle? = null) {
        val bindIntent = Intent(context, VoIpService::class.java)
        if (bundle != null) {
            bindIntent.putExtras(bundle)
        }
        // The boolean result is ignored; only an exception leaves registered false.
        kotlin.runCatching {
            context.bindService(
                bindIntent,
                this,
                Context.BIND_AUTO_CREATE
            )
        }.onSuccess { registered = true }
    }

    fun unbindService(context: Context) {
        // Skipping unregistered connections avoids unbindService's IllegalArgumentException when
        // unbinding twice or without a bind.
        if (registered) {
            // State is cleared before the call, so a failure inside it leaves no stale service
            // behind.
            registered = false
            bound = false
            boundService = null
            kotlin.runCatching {
                context.unbindService(this)
            }
        }
    }

    override fun onServiceConnected(name: ComponentName?, binder: IBinder) {
        val result = kotlin.runCatching {
            IVoIpService.Stub.asInterface(binder)
        }
        var error : Throwable? = null
        // On success bound becomes true; on failure bound is false, onError receives the
        // exception, and boundService ends up null.
        if(result.isSuccess) {
            bound = true
        }
        if(result.isFailure) {
            bound = false
            error = result.exceptionOrNull()
            if(error != null) {
                onError(error)
            }
        }
        boundService = if(result.isFailure) null else result.getOrNull()
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        // registered stays true here, so a later unbindService still releases the binding.
        bound = false
        boundService = null
    }

    /**
     * Default does nothing; called only from onServiceConnected.
     */
    open fun onError(error: Throwable) {

    }
}

/*
 * Builds a StampedParcel from a Parcel and a fixed list of meta data stamps. stampParcel tries
 * each stamp's data collection once, keeps the stamps that succeed and logs a warning for the
 * others. The provider creates one stamper lazily, first making sure a MetrixComponent is
 * registered.
 */
package ir.dorravo.messaging

import ir.dorravo.di.MetrixComponent
import ir.dorravo.internal.MetrixInternals
import ir.dorravo.internal.log.Mlog
import ir.dorravo.internal.utils.common.di.Provider
import ir.dorravo.messaging.stamp.AcquisitionStamp
import ir.dorravo.messaging.stamp.AppInfoStamp
import ir.dorravo.messaging.stamp.ConfigStamp
import ir.dorravo.messaging.stamp.ConnectionInfoStamp
import ir.dorravo.messaging.stamp.DeviceInfoStamp
import ir.dorravo.messaging.stamp.LocationInfoStamp
import ir.dorravo.messaging.stamp.ParcelStamp
import ir.dorravo.messaging.stamp.ReferrerInfoStamp
import ir.dorravo.messaging.stamp.ReferrersListStamp
import ir.dorravo.messaging.stamp.SimInfoStamp
import ir.dorravo.messaging.stamp.SystemAttributesStamp
import ir.dorravo.messaging.stamp.UserInfoStamp

/** Adds the meta data stamps to a parcel; a stamp that cannot collect its data is left out. */
internal class ParcelStamper(private val stamps: List<ParcelStamp>) {
    fun stampParcel(parcel: Parcel): StampedParcel {
        // filter keeps the stamps in their listed order. A stamp that is neither a MapStamp nor a
        // ListStamp collects nothing here and is always kept. Example: if LocationInfoStamp
        // throws, the parcel gets the other ten stamps and one warning is logged.
        val usable = stamps.filter { stamp ->
            runCatching {
                // Data is collected here once, so a failing stamp never breaks the JSON later.
                when (stamp) {
                    is ir.dorravo.messaging.stamp.MapStamp -> stamp.collectStampData()
                    is ir.dorravo.messaging.stamp.ListStamp -> stamp.collectStampData()
                    else -> Unit
                }
            }.onFailure { Mlog.warn("Event", "Stamp left out", it, "Stamp" to stamp.type) }.isSuccess
        }
        // The values returned by collectStampData are not kept; only the stamps that passed go
        // into the StampedParcel.
        return StampedParcel(parcel, usable)
    }
}

internal object ParcelStamper_Provider : Provider<ParcelStamper> {
    private val instance by lazy {
        // MetrixComponent.Default is registered only when no component is registered yet, so one
        // registered earlier is kept. This runs once, inside the lazy block, before the stamps are
        // listed.
        if (MetrixInternals.getComponent(MetrixComponent::class.java) == null) {
            MetrixInternals.registerComponent(MetrixComponent::class.java, MetrixComponent.Default)
        }
        ParcelStamper(
            listOf(
                DeviceInfoStamp, AppInfoStamp, ConfigStamp, ConnectionInfoStamp, UserInfoStamp,
                SystemAttributesStamp, AcquisitionStamp, ReferrerInfoStamp, ReferrersListStamp,
                LocationInfoStamp, SimInfoStamp
            )
        )
    }

    override fun get(): ParcelStamper = instance
}

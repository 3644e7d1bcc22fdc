package com.priravik.priravik.feature.permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.content.pm.PackageManager
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import androidx.core.content.ContextCompat

/**
 * One step of the permission wizard (PermissionsWizardActivity), built by PermissionFactory and
 * handed over in the wizard's intent. A Runtime step asks for a dangerous permission; a System
 * step can only send the user to the system settings.
 */
sealed class Permission(
    val permissionName: String,
    val preview: Preview,
    val isRequired: Boolean,
) : Parcelable {

    /** The manifest name of the permission (same as permissionName). */
    val name: String get() = permissionName

    /** True when the permission is granted to the app. */
    open fun isGranted(context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, permissionName) == PackageManager.PERMISSION_GRANTED

    /** True when the system prompt can still be shown for the permission from this activity. */
    open fun isRequestable(activity: Activity): Boolean =
        !isGranted(activity) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

    /**
     * Called when the user comes back from the settings screen the wizard opened: true once the
     * permission is granted.
     */
    open suspend fun awaitSettingsResult(context: Context): Boolean = isGranted(context)

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (this is Runtime) 0 else 1)
        dest.writeString(permissionName)
        dest.writeInt(if (isRequired) 1 else 0)
        preview.writeTo(dest)
    }

    class Runtime(
        permissionName: String,
        preview: Preview,
        isRequired: Boolean,
    ) : Permission(permissionName, preview, isRequired)

    class System(
        permissionName: String,
        preview: Preview,
        isRequired: Boolean,
    ) : Permission(permissionName, preview, isRequired) {
        override fun isRequestable(activity: Activity): Boolean = false

        /** The settings screen where the user can grant this permission: the app's details page. */
        fun settingsIntent(context: Context): Intent =
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.packageName))
    }

    /** The picture and texts the wizard shows: first ask, denied once, denied for good. */
    data class Preview(
        val imageRes: Int,
        val titleRes: Int,
        val subtitleRes: Int,
        val deniedSubtitleRes: Int,
        val dontAskSubtitleRes: Int,
    ) {
        fun writeTo(dest: Parcel) {
            dest.writeInt(imageRes)
            dest.writeInt(titleRes)
            dest.writeInt(subtitleRes)
            dest.writeInt(deniedSubtitleRes)
            dest.writeInt(dontAskSubtitleRes)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Permission> = object : Parcelable.Creator<Permission> {
            override fun createFromParcel(source: Parcel): Permission {
                val kind = source.readInt()
                val name = source.readString().orEmpty()
                val required = source.readInt() == 1
                val preview = Preview(source.readInt(), source.readInt(), source.readInt(), source.readInt(), source.readInt())
                return if (kind == 0) Runtime(name, preview, required) else System(name, preview, required)
            }

            override fun newArray(size: Int): Array<Permission?> = arrayOfNulls(size)
        }
    }
}

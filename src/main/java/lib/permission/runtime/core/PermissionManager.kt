/*
 * Requests runtime permissions on whichever screen XIActivityUtil lists as current, through
 * RxPermissions, and reports one outcome to the callback.
 */
package lib.permission.runtime.core

import androidx.fragment.app.FragmentActivity
import com.gm.wifi.intelligence.util.XIActivityUtil
import com.tbruyelle.rxpermissions2.RxPermissions
import lib.permission.runtime.core.callback.PermissionCallback
import lib.permission.runtime.core.model.Permission

object PermissionManager {
    fun getInstance() = this

    /** Asks on the current screen. */
    fun request(permissions: Array<Permission>, callback: PermissionCallback) {
        // The current screen must be a FragmentActivity; the cast throws otherwise, and also when
        // no screen is open.
        val activity = XIActivityUtil.INSTANCE.currentActivity() as FragmentActivity
        // all emits a single boolean once every result is in, true only if each permission was
        // granted.
        RxPermissions(activity).requestEach(*permissions.map { it.name }.toTypedArray()).all { it.granted }
            .subscribe { ok -> if (ok) callback.onAllPermissionOk(permissions) else callback.onPermissionDenied(permissions) }
    }
}

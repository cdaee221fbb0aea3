// Stand-in for RxPermissions (not served): asks the host for the permissions through the activity's
// result registry and emits one Permission for each, or one for them all; what is granted already
// is emitted at once.
package com.tbruyelle.rxpermissions2

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable
import java.util.concurrent.atomic.AtomicInteger

class Permission(val name: String, val granted: Boolean, val shouldShowRequestPermissionRationale: Boolean)

class RxPermissions(private val activity: FragmentActivity) {
    fun requestEach(vararg permissions: String): Observable<Permission> = Observable.create { emitter ->
        lateinit var launcher: ActivityResultLauncher<Array<String>>
        launcher = activity.activityResultRegistry.register(
            "rxpermissions#" + nextKey.getAndIncrement(), ActivityResultContracts.RequestMultiplePermissions()
        ) { result ->
            launcher.unregister()
            for (name in permissions) {
                emitter.onNext(Permission(name, result[name] == true, ActivityCompat.shouldShowRequestPermissionRationale(activity, name)))
            }
            emitter.onComplete()
        }
        launcher.launch(arrayOf(*permissions))
    }

    /** One Permission for them all: granted when each is, with a rationale when any has one. */
    fun requestEachCombined(vararg permissions: String): Observable<Permission> =
        requestEach(*permissions).toList().toObservable().map { all ->
            Permission(permissions.joinToString(), all.all { it.granted }, all.any { it.shouldShowRequestPermissionRationale })
        }

    private companion object {
        val nextKey = AtomicInteger()
    }
}

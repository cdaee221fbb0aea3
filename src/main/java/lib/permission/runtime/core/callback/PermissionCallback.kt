/*
 * Gets the requested permissions back once: either all were granted, or at least one was refused.
 */
package lib.permission.runtime.core.callback

import lib.permission.runtime.core.model.Permission

interface PermissionCallback {
    fun onAllPermissionOk(permissions: Array<Permission>)

    fun onPermissionDenied(permissions: Array<Permission>)
}

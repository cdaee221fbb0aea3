package lib.permission.core.base

import lib.permission.runtime.core.PermissionManager

object PermissionUtils {
    fun get() = PermissionManager
}

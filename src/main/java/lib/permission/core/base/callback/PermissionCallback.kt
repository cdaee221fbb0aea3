package lib.permission.core.base.callback

typealias PermissionCallback = lib.permission.runtime.core.callback.PermissionCallback

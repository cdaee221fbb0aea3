package lib.permission.core.base.model

import lib.permission.runtime.core.model.JSSourceConfig

typealias Permission = lib.permission.runtime.core.model.Permission

object Permissions {
    fun ofDangerous(vararg names: String) = JSSourceConfig.permissionsOf(*names)
}

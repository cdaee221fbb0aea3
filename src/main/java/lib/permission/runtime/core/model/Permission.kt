package lib.permission.runtime.core.model

class Permission(val name: String)

object JSSourceConfig {
    fun permissionsOf(vararg names: String) = Array(names.size) { Permission(names[it]) }
}

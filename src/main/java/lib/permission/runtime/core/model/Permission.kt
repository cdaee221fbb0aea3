/*
 * Wraps permission name strings; ofDangerous keeps their order.
 */
package lib.permission.runtime.core.model

class Permission(val name: String)

object Permissions {
    fun ofDangerous(vararg names: String) = Array(names.size) { Permission(names[it]) }
}

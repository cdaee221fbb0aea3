package lib.core.core.common

import android.app.Activity
import android.content.Intent

object ActivityLauncher {
    @JvmStatic
    fun start(activity: Activity, clazz: Class<out Activity>) {
        activity.startActivity(Intent(activity, clazz))
    }
}

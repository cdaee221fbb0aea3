/*
 * Starts activities, with or without extras. Each extra is put as Parcelable when it is one, and
 * otherwise as Serializable.
 */
package lib.core.core.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import java.io.Serializable

object ActivityLauncher {
    @JvmStatic
    fun start(activity: Activity, clazz: Class<out Activity>) {
        activity.startActivity(Intent(activity, clazz))
    }

    /**
     * Starts the activity with each pair put as an extra.
     */
    @JvmStatic
    fun start(context: Context, clazz: Class<out Activity>, extras: Array<out Pair<String, Any?>>) {
        val intent = Intent(context, clazz)
        for ((key, value) in extras) {
            // A value that is neither Parcelable nor Serializable fails the cast here; a null
            // value goes in as a null extra.
            if (value is Parcelable) intent.putExtra(key, value) else intent.putExtra(key, value as Serializable?)
        }
        context.startActivity(intent)
    }
}

package u3c7u3c9u3c9u3c6u3c6.u3c9u3c7u3c6u3c9.u3c9u3c7u3c6u3c9.u3c9u3c7u3c8u3c9u3c8

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import java.io.Serializable

object u3c9u3c7u3c6u3c9 {
    /**
     * Starts the activity with each pair put as an extra.
     */
    @JvmStatic
    fun ωφχψω(context: Context, clazz: Class<out Activity>, extras: Array<out Pair<String, Any?>>) {
        val intent = Intent(context, clazz)
        for ((key, value) in extras) {
            if (value is Parcelable) intent.putExtra(key, value) else intent.putExtra(key, value as Serializable?)
        }
        context.startActivity(intent)
    }
}

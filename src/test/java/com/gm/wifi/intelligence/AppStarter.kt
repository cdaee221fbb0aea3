/*
 * Builds the launcher screen under Robolectric at a fixed 360x640 dp xhdpi size and prints its
 * visible view tree. Start runs that test as a program through JUnit and exits with the outcome.
 */
package com.gm.wifi.intelligence

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.gm.wifi.intelligence.ui.main.MainActivityJS
import org.junit.Test
import org.junit.runner.JUnitCore
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import kotlin.system.exitProcess

/** Not a unit test (its name matches no surefire pattern): starts the app in its host and prints the launcher's screen. */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStarter : AppTestBase() {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivityJS::class.java).setup().get()
        // Runs the main thread's posted work first, so the printed tree includes what that work
        // adds.
        shadowOf(Looper.getMainLooper()).idle()
        fun dump(v: View, depth: Int) {
            // Hidden and gone views are skipped together with all their children.
            if (v.visibility != View.VISIBLE) return
            // Views without an id print an empty name.
            val name = if (v.id > 0) v.resources.getResourceEntryName(v.id) else ""
            val text = (v as? TextView)?.text?.let { " \"$it\"" } ?: ""
            println("  ".repeat(depth) + v.javaClass.simpleName + " " + name + text)
            if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), depth + 1)
        }
        dump(activity.findViewById(android.R.id.content), 0)
    }
}

object Start {
    @JvmStatic
    fun main(args: Array<String>) {
        val result = JUnitCore.runClasses(AppStarter::class.java)
        result.failures.forEach { println(it.trace) }
        println(if (result.wasSuccessful()) "START OK" else "START FAILED")
        // Exits with 0 on success and 1 on any failure, after the traces and the summary line are
        // printed.
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}

package com.gm.wifi.intelligence.util

import android.app.Activity

/**
 * The open screens, oldest first. JSBaseActivity adds itself when created and removes itself
 * when destroyed.
 */
enum class XIActivityUtil {
    INSTANCE;

    private val activities = mutableListOf<Activity>()

    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    fun currentActivity(): Activity? = activities.lastOrNull()

    /**
     * Finishes every open screen, which closes the app.
     */
    fun popAllActivity() {
        activities.toList().forEach { it.finish() }
        activities.clear()
    }
}

/*
 * Robolectric tests that start the app and check its startup effects, the launcher's entry
 * buttons, Glide's decode format on a low-RAM device and the usage guide's window. Each test
 * builds what it needs through Robolectric and reads results through shadows, and AppTestBase
 * clears the open screens and Koin after each one.
 */
package com.gm.wifi.intelligence

import android.app.ActivityManager
import android.app.NotificationManager
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.bitmap.Downsampler
import com.gm.wifi.intelligence.ser.FrontNotify
import com.gm.wifi.intelligence.ui.main.MainActivityJS
import com.gm.wifi.intelligence.ui.mine.MineActivityJS
import com.gm.wifi.intelligence.ui.mine.UsageDialogActivityJS
import com.gm.wifi.intelligence.ui.netspeed.NetSpeedActivity
import com.gm.wifi.intelligence.ui.translate.CameraNewFragment
import com.gm.wifi.intelligence.util.MmkvUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class AppStartTest : AppTestBase() {
    @Test
    fun appStartsInItsMainProcess() {
        val app = RuntimeEnvironment.getApplication()
        // Koin must have been started while the application was created.
        assertNotNull(GlobalContext.getOrNull())
        // Startup must have stored the channel "official" under dst_chl.
        assertEquals("official", MmkvUtil.getString("dst_chl"))
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The notification posted at startup, found by its id, must open MainActivityJS when
        // tapped.
        val posted = shadowOf(manager).getNotification(FrontNotify.NOTIFY_ID)
        assertEquals(MainActivityJS::class.java.name, shadowOf(posted.contentIntent).savedIntent.component!!.className)
    }

    @Test
    fun launcherShowsWifiScreenAndOpensEachEntry() {
        // setup takes the activity through create, start and resume.
        val activity = Robolectric.buildActivity(MainActivityJS::class.java).setup().get()
        assertNotNull(activity.findViewById(R.id.ll_wifi_list))
        val entries = mapOf(
            R.id.tv_net_speed to NetSpeedActivity::class.java,
            R.id.tv_camera to CameraNewFragment::class.java,
            R.id.tv_mine to MineActivityJS::class.java
        )
        // Clicks each entry in turn. nextStartedActivity removes one recorded start from the
        // queue, so each check sees only the start its own click made.
        for ((id, screen) in entries) {
            activity.findViewById<TextView>(id).performClick()
            assertEquals(screen.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun glideDecodesInTheAppModulesFormat() {
        val app = RuntimeEnvironment.getApplication()
        // Glide is torn down so that the next Glide.with builds it again and sees the low-RAM flag
        // set below.
        Glide.tearDown()
        shadowOf(app.getSystemService(ActivityManager::class.java)).setIsLowRamDevice(true)
        val options = Glide.with(app).asBitmap().load(R.mipmap.ic_launcher).options
        // On a low-RAM device, the app's Glide setup must decode to RGB_565.
        assertEquals(DecodeFormat.PREFER_RGB_565, options.get(Downsampler.DECODE_FORMAT))
    }

    @Test
    fun usageGuidePlaysItsAnimationDockedAtTheBottom() {
        val activity = Robolectric.buildActivity(UsageDialogActivityJS::class.java).setup().get()
        val image = activity.findViewById<ImageView>(R.id.iv_usage_anim)
        // The frame animation must already be running once the screen is set up.
        assertTrue((image.drawable as AnimationDrawable).isRunning)
        val params = activity.window.attributes
        // The guide's window must sit at the bottom at full width.
        assertEquals(Gravity.BOTTOM, params.gravity)
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, params.width)
    }
}

/*
 * Tests the network speed feature. It covers a full run from NetSpeedActivity against the backend,
 * ending a run early, the no-network path, the counting number view, SpeedInfo copying and the
 * history page. A run is followed through the step types SpeedViewModel posts to its LiveData. It
 * is then checked through what it leaves behind: the toast and button text, one saved
 * NetSpeedBean, the speed in WifiSpeedConfig, and the finish page built from the next started
 * intent.
 */
package com.gm.wifi.intelligence.speed

import android.net.ConnectivityManager
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gm.wifi.intelligence.AppTestBase
import com.gm.wifi.intelligence.R
import com.gm.wifi.intelligence.speed.bean.SpeedInfo
import com.gm.wifi.intelligence.speed.viewmodel.SpeedViewModel
import com.gm.wifi.intelligence.ui.netspeed.*
import com.gm.wifi.intelligence.view.NumberAnimTextView
import jssource.sdk.config.core.WifiSpeedConfig
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

class NetSpeedTest : AppTestBase() {
    @Test
    fun runMeasuresSavesAndShowsResult() {
        assertTrue(DelayHelper.getNetDelay() <= 0)
        startBackend()
        // Set before starting, because the saved history entry is expected to carry this name.
        WifiSpeedConfig.getInstance().wifiName = "Home"
        val activity = buildActivity(NetSpeedActivity::class.java).setup().get()
        val start = activity.findViewById<TextView>(R.id.tv_start)
        start.performClick()
        assertEquals("测速中...", start.text)
        val steps = mutableListOf<Int>()
        // Observing after the click still works because LiveData hands a new observer its current
        // value. Step types posted before that value are not seen.
        ViewModelProvider(activity)[SpeedViewModel::class.java].speedTestStepInfoMutableLiveData
            .observeForever { steps += it.stepType }
        // Step 6 ends the wait; step types 3 and 5 must have arrived on the way.
        idleUntil(60_000) { 6 in steps }
        assertTrue(steps.containsAll(listOf(3, 5)))
        // Half a second more lets work queued after step 6, such as the completion toast, run
        // before the checks.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500))

        assertEquals("测速完成", ShadowToast.getTextOfLatestToast())
        assertEquals("开始测速", start.text)
        val bean = NetSpeedHistoryUtils.getNetSpeedList().single()
        assertEquals("Home", bean.wifiName)
        assertTrue(bean.nds!!.toInt() > 0)
        val speed = WifiSpeedConfig.getInstance().speed
        assertTrue(speed > 0)
        // The stored download speed string must parse back to exactly the float kept in
        // WifiSpeedConfig.
        assertEquals(speed, bean.downSpeed!!.toFloat())
        val next = shadowOf(activity).nextStartedActivity
        val result = buildActivity(NetSpeedFinishActivity::class.java, next).setup().get()
        assertEquals(bean.summary(), result.findViewById<TextView>(R.id.tv_result).text.toString())
    }

    @Test
    fun endingDuringPauseStopsAtStep7() {
        val vm = SpeedViewModel()
        val steps = mutableListOf<Int>()
        vm.speedTestStepInfoMutableLiveData.observeForever { steps += it.stepType }
        vm.startSpeedTest()
        idleUntil { 3 in steps }
        // Ending once step 3 has arrived must leave step 7 as the last step type delivered.
        vm.endSpeedTest()
        // Real time passes here, which looper idling does not advance. Work off the main looper
        // can finish, and idle() then delivers what it posted.
        Thread.sleep(1500)
        shadowOf(getMainLooper()).idle()
        assertEquals(7, steps.last())
    }

    @Test
    fun noNetworkToastAndHistoryIcon() {
        val cm = getApplication().getSystemService(ConnectivityManager::class.java)
        // With no active network, start only toasts and the button keeps its start text.
        shadowOf(cm).setActiveNetworkInfo(null)
        val activity = buildActivity(NetSpeedActivity::class.java).setup().get()
        activity.findViewById<TextView>(R.id.tv_start).performClick()
        assertEquals("当前无网络，请连接网络", ShadowToast.getTextOfLatestToast())
        assertEquals("开始测速", activity.findViewById<TextView>(R.id.tv_start).text)
        activity.findViewById<View>(R.id.iv_history).performClick()
        assertEquals(NetSpeedHistoryActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun settingTextStopsCount() {
        val view = buildActivity(NetSpeedActivity::class.java).setup().get().findViewById<NumberAnimTextView>(R.id.tv_nds)
        shadowOf(getMainLooper()).idle()
        // Counts from 10 to 20. Running one task starts the count; setting text directly must then
        // cancel it, so later frames do not overwrite "5".
        view.setNumberString("10", "20")
        shadowOf(getMainLooper()).runOneTask()
        view.text = "5"
        shadowOf(getMainLooper()).idle()
        assertEquals("5", view.text.toString())
    }

    @Test
    fun speedInfoCopyAndReset() {
        val info = SpeedInfo().apply { id = 7; netDelay = 20; netName = "Home"; innerIp = "10.0.0.2" }
        // copy keeps every field but id, which comes back 0. reset also zeroes id and netDelay and
        // empties netName, but keeps innerIp.
        val copy = info.copy()
        assertEquals(listOf(0L, 20, "Home", "10.0.0.2"), listOf(copy.id, copy.netDelay, copy.netName, copy.innerIp))
        info.reset()
        assertEquals(listOf(0L, 0, "", "10.0.0.2"), listOf(info.id, info.netDelay, info.netName, info.innerIp))
        assertTrue(info.time.matches(Regex("\\d\\d月\\d\\d日\\d\\d:\\d\\d")))
    }

    @Test
    fun historyNewestFirstDeleteAsks() {
        for (name in listOf("old", "new")) NetSpeedHistoryUtils.addNetSpeed(NetSpeedBean().apply { wifiName = name })
        val activity = buildActivity(NetSpeedHistoryActivity::class.java).setup().get()
        val adapter = activity.findViewById<RecyclerView>(R.id.rv_history).adapter as BaseQuickAdapter<*, *>
        assertEquals(listOf("new", "old"), adapter.data.map { (it as NetSpeedBean).wifiName })
        val delete = activity.findViewById<View>(R.id.iv_delete)
        // Cancel runs first and must keep both entries; sure then clears the list. After each
        // round, storage must match the adapter.
        for (button in listOf(R.id.tv_cancel, R.id.tv_sure)) {
            delete.performClick()
            val dialog = ShadowDialog.getLatestDialog()
            dialog.findViewById<TextView>(button).performClick()
            assertFalse(dialog.isShowing)
            assertEquals(if (button == R.id.tv_cancel) 2 else 0, adapter.data.size)
            assertEquals(adapter.data.size, NetSpeedHistoryUtils.getNetSpeedList().size)
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
    }
}

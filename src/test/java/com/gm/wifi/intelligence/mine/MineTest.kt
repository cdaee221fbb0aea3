/*
 * Tests the mine screen, MineActivityJS, and the pages it opens, under Robolectric with fake
 * looper time. The helpers let pending main-looper work run before each tap, confirm the newest
 * dialog, and follow a started intent into the next activity. Tests that need the backend start it
 * on the per-test temporary folder. A config file written there is what the app reads, and
 * feedback saved there is what the test checks.
 */
package com.gm.wifi.intelligence.mine

import android.app.Activity
import android.content.Intent
import android.os.Looper.getMainLooper
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import app.common.core.core.config.SpHelper
import com.gm.wifi.intelligence.AppTestBase
import com.gm.wifi.intelligence.R
import com.gm.wifi.intelligence.ui.main.MainActivityJS
import com.gm.wifi.intelligence.ui.mine.AboutUsActivityJS
import com.gm.wifi.intelligence.ui.mine.FeedbackActivityJS
import com.gm.wifi.intelligence.ui.mine.MineActivityJS
import com.gm.wifi.intelligence.ui.web.WebActivityJS
import com.gm.wifi.intelligence.util.MmkvUtil
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

class MineTest : AppTestBase() {
    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * Every call creates and resumes a fresh activity. Any state a second call sees must therefore
     * come from storage, not from the first instance's views.
     */
    private fun mine() = Robolectric.buildActivity(MineActivityJS::class.java).setup().get()

    /**
     * One second of looper time passes first, so work posted by earlier steps, such as showing a
     * dialog, has run before the click.
     */
    private fun tap(a: Activity, id: Int) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))
        a.findViewById<View>(id).performClick()
    }

    private fun sure() = ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure).performClick()

    /**
     * Taps a row on a new mine screen and checks that the started intent targets T. It then builds
     * T from that same intent, so any extras it carries reach the page.
     */
    private inline fun <reified T : Activity> open(id: Int): T {
        val a = mine()
        tap(a, id)
        val i: Intent = shadowOf(a).nextStartedActivity
        assertEquals(T::class.java.name, i.component!!.className)
        return Robolectric.buildActivity(T::class.java, i).setup().get()
    }

    @Test
    fun updateCheck() {
        val a = mine()
        val file = File(tmp.newFolder("config"), "version_message_info.json")
        fun check(): String? {
            ShadowToast.reset()
            tap(a, R.id.rl_update)
            // Waiting for either a toast or a dialog lets one helper cover both toast outcomes and
            // the update dialog; the dialog shows no toast, so the helper yields null.
            idleUntil { ShadowToast.shownToastCount() > 0 || ShadowDialog.getLatestDialog() != null }
            return ShadowToast.getTextOfLatestToast()
        }
        assertEquals("检查更新失败", check()) // server down
        startBackend(tmp.root.toPath())
        fun version(v: String) = file.writeText("""{"configValue":"{\"versionId\":\"$v\",""" +
            """\"versionBody\":\"b\",\"downloadUrl\":\"http://d/a.apk\",\"mustUpdate\":true}","status":1}""")
        version("1.0.0")
        // 1.0.0 matches the V1.0.0 that the About page shows, so no update is offered.
        assertEquals("您已是最新版本", check())
        version("1.0.1")
        assertNull(check())
        val d = ShadowDialog.getLatestDialog()
        sure()
        // Confirming starts an activity whose data is downloadUrl. With mustUpdate true, the
        // dialog is expected to stay up and refuse cancelling.
        assertEquals("http://d/a.apk", shadowOf(a).nextStartedActivity.dataString)
        assertTrue(d.isShowing)
        assertFalse(shadowOf(d).isCancelable)
    }

    @Test
    fun deleteAccountAndRevokeCloseEverything() {
        for ((row, steps) in listOf(R.id.rl_delete to 2, R.id.rl_delete_user to 1)) {
            SpHelper.setUnlocked(true)
            val main = Robolectric.buildActivity(MainActivityJS::class.java).setup().get()
            val a = mine()
            tap(a, row)
            // Takes the newest dialog before each confirmation. A set size equal to steps shows
            // that each confirmation brought up a different dialog, e.g. two distinct objects for
            // rl_delete.
            assertEquals(steps, List(steps) { ShadowDialog.getLatestDialog().also { sure() } }.toSet().size)
            // Nothing has closed after two seconds, but both activities have after three, which
            // pins the delayed close between those times.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2))
            assertFalse(a.isFinishing)
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))
            assertTrue(main.isFinishing && a.isFinishing)
            assertFalse(MmkvUtil.getBoolean("unlocked"))
        }
    }

    @Test
    fun switchPersists() {
        mine().findViewById<CheckBox>(R.id.cb_switch).performClick()
        assertTrue(mine().findViewById<CheckBox>(R.id.cb_switch).isChecked)
    }

    @Test
    fun feedback() {
        startBackend(tmp.root.toPath())
        val f = open<FeedbackActivityJS>(R.id.rl_yjfk_mine)
        tap(f, R.id.tv_send)
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast())
        f.findViewById<EditText>(R.id.et_feedback).setText("很好用")
        tap(f, R.id.tv_send)
        idleUntil { f.isFinishing }
        assertTrue(File(tmp.root, "feedback.txt").readText().contains("很好用"))
    }

    @Test
    fun agreementPageAndAbout() {
        // The privacy page loads api_base_url plus agreement/privacy_agreement, a path the backend
        // serves from pages/privacy_agreement.html.
        val w = open<WebActivityJS>(R.id.rl_ys)
        assertEquals("隐私政策", w.findViewById<TextView>(R.id.tv_title).text)
        assertEquals(w.getString(R.string.api_base_url) + "agreement/privacy_agreement",
            shadowOf(w.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        assertEquals("V1.0.0", open<AboutUsActivityJS>(R.id.rl_ahout_mine).findViewById<TextView>(R.id.tv_version).text)
    }
}

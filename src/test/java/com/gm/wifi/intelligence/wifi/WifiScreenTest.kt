/*
 * Tests the Wi-Fi screen, the WifiFragmentJS in MainActivityJS's fl_container, fed by
 * Robolectric's shadow WifiManager, LocationManager and permission grants. Each test sets scan
 * results and connection info, launches, then sends the system broadcasts the screen would
 * receive. It checks which panels are visible, what each adapter lists, and which activity or
 * dialog comes next. One second of looper time follows each broadcast and click, so queued UI work
 * has run before the checks.
 */
package com.gm.wifi.intelligence.wifi

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.location.LocationManager
import android.net.NetworkInfo
import android.net.wifi.ScanResult
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gm.wifi.intelligence.AppTestBase
import com.gm.wifi.intelligence.R
import com.gm.wifi.intelligence.ui.main.MainActivityJS
import com.gm.wifi.intelligence.ui.main.WifiDetailActivityJS
import com.gm.wifi.intelligence.ui.main.WifiFragmentJS
import jssource.sdk.config.core.WifiSpeedConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import java.time.Duration

class WifiScreenTest : AppTestBase() {
    private val app = RuntimeEnvironment.getApplication()
    private val wm = app.getSystemService(WifiManager::class.java)
    private val wifi = shadowOf(wm)
    private val gps = shadowOf(app.getSystemService(LocationManager::class.java))
    /**
     * Set only by launch, so every helper that reads it must run after launch.
     */
    private lateinit var a: MainActivityJS

    /**
     * Each SSID doubles as its BSSID, so connected picks the connected network by name; the
     * default "" matches none.
     */
    private fun scan(vararg ssids: String, connected: String = "") {
        wifi.setScanResults(ssids.map { ScanResult().apply { SSID = it; BSSID = it; level = -50 } })
        wifi.setConnectionInfo(android.net.wifi.WifiInfo.Builder().setBssid(connected).build())
    }

    private fun launch(location: Boolean = true) {
        if (location) shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        a = Robolectric.buildActivity(MainActivityJS::class.java).setup().get()
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    private fun send(action: String, f: Intent.() -> Unit = {}) = app.sendBroadcast(Intent(action).apply(f)).also { idle() }
    private fun shown(vararg ids: Int) = ids.map { a.findViewById<View>(it).visibility == View.VISIBLE }
    private fun click(id: Int) = a.findViewById<View>(id).performClick().also { idle() }
    /**
     * tt 1 selects knownAdapter and any other value selects otherAdapter; !! fails if that adapter
     * has not been made yet.
     */
    private fun names(tt: Int) = (a.supportFragmentManager.findFragmentById(R.id.fl_container) as WifiFragmentJS)
        .run { if (tt == 1) knownAdapter else otherAdapter }!!.data.map { it.ssid }
    private fun row(rv: Int, pos: Int) = a.findViewById<RecyclerView>(rv).findViewHolderForAdapterPosition(pos)!!.itemView
    /**
     * Robolectric removes the intent it returns, so each call gives the next started activity.
     */
    private fun started() = shadowOf(a).nextStartedActivity

    @Test
    fun splitsByRememberedSsidAndOpensDetail() {
        // Home is both scanned and connected, so it is expected in the tt 1 list and as the
        // current network name. Cafe goes to the other list.
        scan("Home", "Cafe", connected = "Home")
        launch()
        send(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
        assertEquals(listOf("Home") to listOf("Cafe"), names(1) to names(2))
        assertEquals("Home", a.findViewById<TextView>(R.id.tv_wifi_name).text)
        assertEquals("Home", WifiSpeedConfig.getInstance().wifiName)
        row(R.id.rv_wifi_2, 0).performClick()
        val d = Robolectric.buildActivity(WifiDetailActivityJS::class.java, started()).setup().get()
        assertEquals("名称：Cafe", d.findViewById<TextView>(R.id.tv_detail_info).text.lines()[0])
        scan()
        send(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
        // An empty scan hides ll_list_1 and shows the empty panel. A later scan with only Cafe
        // brings ll_list_1 back.
        assertEquals(listOf(false, true), shown(R.id.ll_list_1, R.id.ll_list_empty))
        scan("Cafe")
        send(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
        assertEquals(listOf(true, false), shown(R.id.ll_list_1, R.id.ll_list_empty))
    }

    @Test
    fun wifiOffOrLocationOffHidesList() {
        scan("Home")
        wm.isWifiEnabled = false
        launch()
        assertEquals(listOf(true, false), shown(R.id.ll_wifi_no_open, R.id.ll_wifi_list))
        // Turning location off and Wi-Fi on shows the list together with a dialog. A providers
        // change with location back on closes the dialog and lists Home.
        gps.setLocationEnabled(false)
        wm.isWifiEnabled = true
        send(WifiManager.WIFI_STATE_CHANGED_ACTION)
        assertEquals(listOf(false, true), shown(R.id.ll_wifi_no_open, R.id.ll_wifi_list))
        assertEquals(true, ShadowDialog.getLatestDialog().isShowing)
        gps.setLocationEnabled(true)
        send(LocationManager.PROVIDERS_CHANGED_ACTION)
        assertEquals(false to listOf("Home"), ShadowDialog.getLatestDialog().isShowing to names(2))
    }

    @Test
    fun locationDeniedThenGranted() {
        scan("Home")
        launch(location = false)
        // Without the location grant, the no-location panel replaces the list, yet ll_xhqd still
        // opens the detail page.
        assertEquals(listOf(true, false), shown(R.id.ll_wifi_no_loca, R.id.ll_wifi_list))
        click(R.id.ll_xhqd)
        assertEquals(WifiDetailActivityJS::class.java.name, started().component!!.className)
        click(R.id.tv_wifi_name)
        val r = shadowOf(a).lastRequestedPermission
        // Robolectric only records the request, so the denial is handed to the activity by hand.
        // The activity then opens the app's settings page.
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, intArrayOf(PERMISSION_DENIED))
        idle()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started().action)
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        click(R.id.tv_wifi_loca)
        assertEquals(listOf(false, true), shown(R.id.ll_wifi_no_loca, R.id.ll_wifi_list))
        assertEquals(listOf("Home"), names(2))
    }

    @Test
    fun connectsSavedAtOnceAndNewWithPassword() {
        // WifiConfiguration SSIDs are quoted; addNetwork returns the id that connecting must
        // enable.
        val saved = wm.addNetwork(WifiConfiguration().apply { SSID = "\"Saved\"" })
        scan("Saved", "New")
        launch()
        // A saved network connects without asking: its stored id is enabled at once, and
        // pb_loading shows until a CONNECTED network state arrives.
        row(R.id.rv_wifi_2, 0).findViewById<View>(R.id.btn_connect).performClick()
        assertEquals(saved to listOf(true), wifi.lastEnabledNetwork.first to shown(R.id.pb_loading))
        val info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, 1, 0, true, true)
        send(WifiManager.NETWORK_STATE_CHANGED_ACTION) { putExtra(WifiManager.EXTRA_NETWORK_INFO, info) }
        assertEquals(listOf(false), shown(R.id.pb_loading))
        // New has no saved config, so its row asks for a password. tv_sure adds a config with the
        // quoted SSID and quoted key, then enables it.
        row(R.id.rv_wifi_2, 1).findViewById<View>(R.id.btn_connect).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<TextView>(R.id.et_input).text = "secret"
        dialog.findViewById<View>(R.id.tv_sure).performClick()
        val added = wm.configuredNetworks.first { it.SSID == "\"New\"" }
        assertEquals(added.networkId to "\"secret\"", wifi.lastEnabledNetwork.first to added.preSharedKey)
        // An authentication error from the supplicant ends the attempt with a toast naming the
        // SSID and hides pb_loading.
        send(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION) { putExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, WifiManager.ERROR_AUTHENTICATING) }
        assertEquals("New 连接失败" to listOf(false), ShadowToast.getTextOfLatestToast() to shown(R.id.pb_loading))
    }
}

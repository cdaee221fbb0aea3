/*
 * Sets up each app process. attachBaseContext installs MultiDex. onCreate then stores the
 * application context and starts MMKV, and on Android P and later gives WebView a per-process data
 * directory. Only when the process name read from /proc/self/cmdline equals the package name does
 * it go on to start Koin, save the channel, optionally start Umeng analytics and show the
 * foreground notification.
 */
package com.gm.wifi.intelligence.app

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.webkit.WebView
import androidx.multidex.MultiDex
import com.base.common.app.config.AppConfig
import com.base.common.app.di.AppModuleProvider
import com.gm.wifi.intelligence.ser.FrontNotify
import com.gm.wifi.intelligence.util.ChannelUtil
import com.gm.wifi.intelligence.util.MmkvUtil
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import kotlin.properties.Delegates
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level

class JSMyApplication : Application(), Application.ActivityLifecycleCallbacks {

    /**
     * MultiDex has to be installed here, before onCreate, so that classes in secondary dex files
     * can load.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(base)
    }

    companion object {
        /**
         * Delegates.notNull makes any read before onCreate assigns it throw IllegalStateException.
         */
        var CONTEXT: Context by Delegates.notNull()
    }

    private val appPackage = "com.gm.wifi.intelligence"

    private val handler = Handler()

    override fun onCreate() {
        super.onCreate()
        CONTEXT = applicationContext

        // MMKV is started ahead of the process check so every process can use it, and initChannel
        // depends on it through MmkvUtil.
        MMKV.initialize(this);


        // Set web view data directory suffix for services that are in other processes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From API 28 on, WebView will not share one data directory across processes, so a
            // non-main process uses its own name as the suffix.
            val processName = getProcessName(this)
            if (packageName != processName) WebView.setDataDirectorySuffix(processName!!)
        }

        // other processes should not init the following libraries.
        if (!TextUtils.equals(appPackage, getProcessName(this))) {
            return
        }
        startKoin {
            androidLogger(Level.INFO)
            androidContext(this@JSMyApplication)
            modules(AppModuleProvider.get())
        }
        initChannel()
        if (AppConfig.isUmengEnabled()) {
            initUmeng()
        }
        FrontNotify.showNotification(this)

    }

    private fun getProcessName(context: Context): String? {
        try {
            val br = BufferedReader(FileReader(File("/proc/self/cmdline")))
            // cmdline is padded with NUL characters, and trimming every character at or below a
            // space leaves only the process name.
            return br.use { it.readLine().trim { c -> c <= ' ' } }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {

    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {

    }

    private fun initChannel() {
        val channel = ChannelUtil.getChannel(this)
        // The channel is stored under "dst_chl" so other code can read it from MMKV.
        MmkvUtil.set("dst_chl", channel)
    }

    private fun initUmeng() {
        // preInit runs before init, and both calls pass the same channel from ChannelUtil.
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", ChannelUtil.getChannel(this))
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", ChannelUtil.getChannel(this), UMConfigure.DEVICE_TYPE_PHONE, "")
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        //支持在子进程中统计自定义事件
        UMConfigure.setProcessEvent(true)
        // Lifecycle callbacks are only registered when Umeng is enabled.
        registerActivityLifecycleCallbacks(this)
    }

}

package com.gm.wifi.intelligence.speed

import com.gm.wifi.intelligence.R
import com.gm.wifi.intelligence.app.JSMyApplication
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

object DelayHelper {
    /**
     * Milliseconds one GET of the speed-test server's ping takes (at least 1), -1 when it fails.
     */
    @JvmStatic
    fun getNetDelay(): Int = try {
        val start = System.currentTimeMillis()
        val conn = connect("speed/ping")
        conn.inputStream.use { it.readBytes() }
        conn.disconnect()
        (System.currentTimeMillis() - start).toInt().coerceAtLeast(1)
    } catch (e: IOException) {
        -1
    }

    /** A connection to path on the speed-test server (the app's api_base_url). */
    fun connect(path: String): HttpURLConnection {
        val base = JSMyApplication.CONTEXT.getString(R.string.api_base_url)
        val conn = URL(base + path).openConnection() as HttpURLConnection
        conn.connectTimeout = 5000
        conn.readTimeout = 5000
        return conn
    }
}

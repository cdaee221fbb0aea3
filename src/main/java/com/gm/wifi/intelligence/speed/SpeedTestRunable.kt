package com.gm.wifi.intelligence.speed

import java.io.IOException

private const val TIME_MS = 3000L

/**
 * Downloads from the speed-test server for about 3 s, measuring the speed in KB/s.
 */
class SpeedTestRunable : Runnable {
    class NetworkSpeedInfo {
        /** Over the last half second or so. */
        @Volatile
        var speed = 0L

        @Volatile
        var avgSpeed = 0L
    }

    @Volatile
    var networkSpeedInfo = NetworkSpeedInfo()
        private set

    @Volatile
    private var cancelled = false

    /** true stops a running download; false readies a new one with cleared readings. */
    fun cancel(cancel: Boolean) {
        cancelled = cancel
        if (!cancel) networkSpeedInfo = NetworkSpeedInfo()
    }

    override fun run() {
        val info = networkSpeedInfo
        val buf = ByteArray(64 * 1024)
        val start = System.currentTimeMillis()
        var now = start
        var mark = start
        var total = 0L
        var markTotal = 0L
        try {
            // The server's stream is finite: ask again until the time is up.
            while (!cancelled && System.currentTimeMillis() - start < TIME_MS) {
                val conn = DelayHelper.connect("speed/download")
                try {
                    val input = conn.inputStream
                    while (!cancelled && now - start < TIME_MS) {
                        val n = input.read(buf)
                        if (n < 0) break
                        total += n
                        now = System.currentTimeMillis()
                        if (now - mark >= 500) {
                            info.speed = (total - markTotal) * 1000 / 1024 / (now - mark)
                            mark = now
                            markTotal = total
                        }
                        info.avgSpeed = total * 1000 / 1024 / (now - start).coerceAtLeast(1)
                    }
                } finally {
                    conn.disconnect()
                }
            }
        } catch (e: IOException) {
        }
    }
}

package com.gm.wifi.intelligence

import android.os.Looper
import com.gm.wifi.intelligence.util.XIActivityUtil
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.StubBackend
import java.net.URI
import java.nio.file.Path
import java.nio.file.Paths

/**
 * Each test's app is created by Robolectric through JSMyApplication (the JVM runs under the
 * process-name wrapper, stubs/bin/java); Koin and the open screens are cleared after it.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {
    private var backend: HttpServer? = null

    @After
    fun closeApp() {
        backend?.stop(0)
        XIActivityUtil.INSTANCE.popAllActivity()
        stopKoin()
    }

    /** The stub backend on the port of the app's api_base_url setting. */
    fun startBackend(data: Path = Paths.get("stubs/backend/data")) {
        val url = RuntimeEnvironment.getApplication().getString(R.string.api_base_url)
        backend = StubBackend.start(URI(url).port, data)
    }

    /** Runs the main looper until done() holds; the work under test runs on other threads. */
    fun idleUntil(timeoutMs: Long = 30_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}

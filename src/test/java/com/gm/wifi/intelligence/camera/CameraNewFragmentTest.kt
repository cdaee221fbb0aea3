/*
 * Drives CameraNewFragment on a host with one back camera. The tests cover binding and the flash
 * and grid buttons, capture before binding, and the path from the language dialog and album pick
 * to LDTranslationActivity. They also cover a refused permission leading to the app's settings.
 * Camera state is read by reflection from the screen's imageCapture field. After each test, the
 * CameraX provider is shut down and the main looper runs until that completes, so no bound camera
 * carries into the next test.
 */
package com.gm.wifi.intelligence.camera

import android.Manifest.permission.*
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.camera2.CameraCharacteristics as CC
import android.hardware.camera2.CameraManager
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.util.Size
import android.view.View
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.camera.core.ImageCapture
import androidx.camera.lifecycle.ProcessCameraProvider
import com.gm.wifi.intelligence.AppTestBase
import com.gm.wifi.intelligence.R
import com.gm.wifi.intelligence.ui.translate.*
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.*
import java.io.File

@Config(qualifiers = "w360dp-h640dp-xhdpi")
class CameraNewFragmentTest : AppTestBase() {
    private val app = RuntimeEnvironment.getApplication()

    /** The host's part: one back camera for CameraX. */
    @Before
    fun addBackCamera() {
        // Builds the characteristics CameraX reads to choose and configure the camera: lens
        // facing, sensor orientation, hardware level, capabilities and stream sizes.
        val chars = ShadowCameraCharacteristics.newCameraCharacteristics()
        val sc = Shadow.extract<ShadowCameraCharacteristics>(chars)
        sc.set(CC.LENS_FACING, CC.LENS_FACING_BACK)
        sc.set(CC.SENSOR_ORIENTATION, 90)
        sc.set(CC.INFO_SUPPORTED_HARDWARE_LEVEL, CC.INFO_SUPPORTED_HARDWARE_LEVEL_FULL)
        sc.set(CC.REQUEST_AVAILABLE_CAPABILITIES, intArrayOf(CC.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE))
        val b = StreamConfigurationMapBuilder.newBuilder()
        // Each of the three formats in this range gets a single 1280x720 output size.
        for (f in 0x21..0x23) b.addOutputSize(f, Size(1280, 720))
        sc.set(CC.SCALER_STREAM_CONFIGURATION_MAP, b.build())
        shadowOf(app.getSystemService(CameraManager::class.java)).addCamera("0", chars)
    }

    @After
    fun shutdownCamera() {
        val f = ProcessCameraProvider.shutdown()
        // The shutdown future is awaited so that one test's camera is fully released before the
        // next test begins.
        idleUntil { f.isDone }
    }

    private fun open() = Robolectric.buildActivity(CameraNewFragment::class.java).setup().get()
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()
    private fun Activity.icon(id: Int) = shadowOf(findViewById<ImageView>(id).drawable).createdFromResId
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun bindsCameraTogglesFlashAndGrid() {
        // The camera permission is granted up front, so opening the screen binds without asking.
        shadowOf(app).grantPermissions(CAMERA)
        val a = open()
        val future = ProcessCameraProvider.getInstance(app)
        // Reads the screen's private imageCapture field by reflection; it may be null until
        // binding has happened.
        val capture = { a.javaClass.getDeclaredField("imageCapture").apply { isAccessible = true }.get(a) as ImageCapture? }
        // Waits until the provider is ready and this capture use case is bound to it.
        idleUntil { future.isDone && capture()?.let { future.get().isBound(it) } == true }

        val flash = { a.icon(R.id.iv_cameta_light) to capture()!!.flashMode }
        a.click(R.id.iv_cameta_light)
        // The first click turns the flash on and shows the no-light icon.
        assertEquals(R.mipmap.ic_cameta_no_light to ImageCapture.FLASH_MODE_ON, flash())
        a.click(R.id.iv_cameta_light)
        // A second click sets the flash back to off and restores the icon.
        assertEquals(R.mipmap.ic_cameta_light to ImageCapture.FLASH_MODE_OFF, flash())

        val grid = { a.findViewById<View>(R.id.gridview).visibility to a.icon(R.id.iv_cameta_gril) }
        a.click(R.id.iv_cameta_gril)
        // The grid switches between visible and gone, and its icon swaps between close and open.
        assertEquals(View.VISIBLE to R.mipmap.ic_grid_close, grid())
        a.click(R.id.iv_cameta_gril)
        assertEquals(View.GONE to R.mipmap.ic_grid_open, grid())

        // Up to takePicture: the stand-in camera yields no frames.
        a.click(R.id.take_photo_button)
        // With the camera already granted, capturing must not request any permission.
        assertNull(shadowOf(a).lastRequestedPermission)
    }

    @Test
    fun captureBeforeCameraIsBoundDoesNothing() {
        shadowOf(app).grantPermissions(CAMERA)
        // Only create runs, so the screen never resumes and the camera is not yet bound when the
        // button is clicked.
        val a = Robolectric.buildActivity(CameraNewFragment::class.java).create().get()
        a.click(R.id.take_photo_button)
        assertNull(shadowOf(a).nextStartedActivity)
    }

    @Test
    fun languagesAndAlbumPickReachTranslation() {
        // Storage is granted here but the camera is not.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE)
        val a = open()
        a.click(R.id.ly_translation)
        idle()
        // The dialog is found by the tag that showDialog uses.
        val d = (a.supportFragmentManager.findFragmentByTag("LDTranslation1Dialog") as LDTranslation1Dialog).dialog!!
        d.findViewById<Spinner>(R.id.sp_from).setSelection(1)
        d.findViewById<Spinner>(R.id.sp_to).setSelection(2)
        d.findViewById<View>(R.id.tv_sure).performClick()
        // Positions 1 and 2 must show 中文 and 日语 on the screen's two language labels.
        assertEquals("中文 日语", a.text(R.id.tv_form) + " " + a.text(R.id.tv_to))

        a.click(R.id.album_button)
        idle()
        val toAlbum = shadowOf(a).nextStartedActivityForResult
        // The album screen is opened for a result with request code 700.
        assertEquals(700, toAlbum.requestCode)
        assertNull(shadowOf(a).nextStartedActivityForResult) // once for both permissions
        // The picker screen is built from the same intent the camera screen sent.
        val album = Robolectric.buildActivity(LDPhotoAlbumActivity::class.java, toAlbum.intent).setup().get()
        val pick = shadowOf(album).nextStartedActivity
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
        val image = File("src/main/res/mipmap/ic_launcher.png")
        // Feeds the launcher icon back as the picked image; the copy in app storage must match it
        // byte for byte.
        shadowOf(album).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        // Result code 701 marks a successful pick.
        assertEquals(701, shadowOf(album).resultCode)
        val photo = shadowOf(album).resultIntent.getStringExtra("photos")!!
        assertArrayEquals(image.readBytes(), File(photo).readBytes())

        // Hands the album's result back to the camera screen, which must then start the
        // translation screen.
        shadowOf(a).receiveResult(toAlbum.intent, 701, shadowOf(album).resultIntent)
        val t = shadowOf(a).nextStartedActivity
        // All five extras must arrive: the copied file's path, the codes zh and ja, and their
        // display names.
        assertEquals(listOf(photo, "zh", "ja", "中文", "日语"), listOf("photos", "from", "to", "fromTxt", "toTxt").map { t.getStringExtra(it) })
        val tr = Robolectric.buildActivity(LDTranslationActivity::class.java, t).setup().get()
        assertEquals("中文 → 日语", tr.text(R.id.tv_languages))
        // Glide loads the image off the main thread, so the looper runs until the image is set.
        idleUntil { tr.findViewById<ImageView>(R.id.iv_photo).drawable != null }
    }

    @Test
    fun refusalShowsTipThatOpensSettings() {
        // No permissions are granted in this test, so capturing triggers a request.
        val a = open()
        a.click(R.id.take_photo_button)
        val r = shadowOf(a).lastRequestedPermission
        // Answers that request as denied.
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        idle()
        val d = ShadowDialog.getLatestDialog() as LDPermissionsTipDialog
        assertTrue(d.isShowing)
        d.findViewById<View>(R.id.tv_sure).performClick()
        // The tip's button closes the dialog and opens this app's details page in Settings.
        assertFalse(d.isShowing)
        val s = shadowOf(a).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS to "package:${app.packageName}", s.action to s.dataString)
    }
}

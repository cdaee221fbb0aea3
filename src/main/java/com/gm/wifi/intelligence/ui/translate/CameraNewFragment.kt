/*
 * Runs a full-screen CameraX viewfinder on the back camera, saves a tapped photo to a file and
 * opens LDTranslationActivity with that file's path and the chosen language pair. A picture picked
 * in LDPhotoAlbumActivity takes the same route once it returns through onActivityResult. The
 * views, startCamera and takePicture share cameraProvider, imageCapture, flashMode and the from/to
 * fields, and initView must create cameraExecutor before startCamera uses it. Lifecycle callbacks
 * unbind the camera in onPause and rebuild every use case in onResume, and flashMode is read at
 * each rebuild.
 */
package com.gm.wifi.intelligence.ui.translate

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.util.Size
import android.view.View
import android.widget.FrameLayout
import android.widget.GridView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat

import com.gm.wifi.intelligence.R
import com.gm.wifi.intelligence.ui.base.JSBaseActivity
import com.gm.wifi.intelligence.util.RxUtils
import com.gm.wifi.intelligence.util.StatusBarUtil
import com.tbruyelle.rxpermissions2.RxPermissions

import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import kotlin.properties.Delegates

/**
 * Activity that shows the camera screen and sends captured or album photos on to translation.
 */
class CameraNewFragment : JSBaseActivity() {

    private var preview: Preview? = null
    private var imageCapture: ImageCapture? = null
    private lateinit var cameraExecutor: ExecutorService
    private var permissionDialog: LDPermissionsTipDialog? = null
    private var translationDialog: LDTranslation1Dialog? = null
    private var cameraProvider: ProcessCameraProvider? = null
    /**
     * Set only when onPause finds a provider to unbind, so onResume rebinds only after a real
     * unbind.
     */
    private var isPauese: Boolean = false
    private var isResume: Boolean = false
    var from = "auto"
    var to = "en"
    /**
     * Display labels that travel with the from and to codes and are shown in tv_form and tv_to.
     */
    var fromTxt: String = "自动检测"
    var toTxt: String = "英语"
    /**
     * Each assignment also swaps the flash icon. The no-light icon shows only when the new value
     * equals 1, and any other value shows the light icon.
     */
    private var flashMode by Delegates.observable(2) { _, _, new ->
        findViewById<ImageView>(R.id.iv_cameta_light)
            .setImageResource(if (new == 1) R.mipmap.ic_cameta_no_light else R.mipmap.ic_cameta_light)
    }

    val cameraPermissions = arrayOf(Manifest.permission.CAMERA)

    val storagePermissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
    )

    override fun setLayoutId(): Int {
        return R.layout.act_camera_new
    }

    /**
     * Requests only the camera permission. A grant binds the camera; a denial, with or without a
     * rationale, opens the settings dialog.
     */
    @SuppressLint("CheckResult")
    private fun checkAndRequestPermission() {
        RxPermissions(this).requestEach(*cameraPermissions).subscribe { permission ->
            when {
                permission.granted -> {
                    startCamera()
                }
                permission.shouldShowRequestPermissionRationale -> {
                    showWaringDialog()
                }
                else -> {
                    showWaringDialog()
                }
            }
        }
    }

    /**
     * requestEachCombined emits one result for both storage permissions, which counts as granted
     * only if both are granted. A grant opens the album with request code 700.
     */
    @SuppressLint("CheckResult")
    private fun checkAndRequestPermission2() {
        RxPermissions(this).requestEachCombined(*storagePermissions).subscribe { permission ->
            when {
                permission.granted -> {
                    startActivityForResult(
                        Intent(
                            this@CameraNewFragment,
                            LDPhotoAlbumActivity::class.java
                        ), 700
                    )
                }
                permission.shouldShowRequestPermissionRationale -> {
                    showWaringDialog()
                }
                else -> {
                    showWaringDialog()
                }
            }
        }
    }

    /**
     * The executor must exist before startCamera, because the analyzer and the capture callback
     * both run on it.
     */
    private fun initCameta() {
        // Initialize our background executor
        cameraExecutor = Executors.newSingleThreadExecutor()
        // Set before startCamera so the first ImageCapture is built with flash off and the icon
        // matches.
        flashMode = ImageCapture.FLASH_MODE_OFF
        startCamera()
    }

    /**
     * Reuses one dialog instance and sets a new listener on each call. Confirming opens this app's
     * system settings page.
     */
    private fun showWaringDialog() {
        if (permissionDialog == null) {
            permissionDialog = LDPermissionsTipDialog(this@CameraNewFragment)
        }
        permissionDialog!!.setOnSelectButtonListener(object :
            LDPermissionsTipDialog.OnSelectQuitListener {
            override fun sure() {
                permissionDialog!!.dismiss()
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))
                startActivityForResult(intent, 799)
            }
        })
        permissionDialog!!.show()
    }

    @SuppressLint("UnsafeOptInUsageError")
    private fun startCamera() {
        // The provider arrives as a future. The listener runs on the main executor, so view
        // lookups and Toasts inside it are on the UI thread.
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        cameraProviderFuture.addListener(Runnable {
            // Used to bind the lifecycle of cameras to the lifecycle owner
            try {
                cameraProvider = cameraProviderFuture.get()
            } catch (e: InterruptedException) {
                Toast.makeText(this@CameraNewFragment, "启动相机失败", Toast.LENGTH_SHORT).show()
                return@Runnable
            } catch (e: ExecutionException) {
                Toast.makeText(this@CameraNewFragment, "启动相机失败", Toast.LENGTH_SHORT).show()
                return@Runnable
            }

            // The view's display is null while it is not attached to a window. In that case the
            // use cases fall back to rotation 0.
            val rotation =
                if (null != findViewById<FrameLayout>(R.id.camera_view).display) findViewById<FrameLayout>(
                    R.id.camera_view
                ).display.rotation else 0

            // Local copy of the field, so the code below works with a non-null provider.
            val cameraProvider: ProcessCameraProvider =
                cameraProvider ?: throw IllegalStateException("Camera initialization failed.")

            // Preview
            preview = Preview.Builder()
                .setTargetRotation(rotation)
                .setTargetResolution(Size(1080, 1920))
                .build()

            // 相片捕捉
            val imageCaptureBuilder = ImageCapture.Builder()
            imageCaptureBuilder.setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY)
            // Reads the current flashMode, so a toggle made before a pause still applies after
            // onResume rebuilds the use cases.
            imageCaptureBuilder.setFlashMode(flashMode)
            imageCaptureBuilder.setTargetRotation(rotation)
            imageCaptureBuilder.setTargetResolution(Size(1080, 1920))
            imageCapture = imageCaptureBuilder.build()

            // Image analysis use case
            val imageAnalysis = ImageAnalysis.Builder()
                .setTargetResolution(Size(1080, 1920))
                .setTargetRotation(rotation)
                .build()
            // The analyzer closes each frame at once and does no other work on it.
            imageAnalysis.setAnalyzer(
                cameraExecutor
            ) { imageProxy: ImageProxy ->
                // Image processing here for the current frame
                // Closing the frame lets the camera deliver the next one.
                imageProxy.close()
            }

            // Must unbind the use-cases before rebinding them
            cameraProvider.unbindAll()
            // unbindAll runs first, so calling startCamera again replaces the old use cases
            // instead of adding to them. A bind failure is only logged, and the preview then stays
            // unattached.
            try {
                // A variable number of use-cases can be passed here
                cameraProvider.bindToLifecycle(
                    this@CameraNewFragment,
                    CameraSelector.DEFAULT_BACK_CAMERA,
                    preview!!,
                    imageCapture!!,
                    imageAnalysis
                )

                // Attach the preview to preview view, aka View Finder
                preview?.setSurfaceProvider(findViewById<PreviewView>(R.id.camera_view).surfaceProvider)

            } catch (exc: Exception) {
                Log.e("ComicCameraActivity", "Failed to bind use cases", exc)
            }
        }, ContextCompat.getMainExecutor(this))
    }

    /**
     * Capture goes through takePicture.
     */
    private fun takePhoto() {
        takePicture()
    }

    private fun takePicture() {
        // Does nothing if a photo is taken before the provider future has built the use cases.
        val imageCapture = imageCapture ?: return

        // Create output options object which contains file + metadata
        val metadata = ImageCapture.Metadata().apply {
            // "isReversedHorizontal" flips the image horizontally the image
            isReversedHorizontal = false
        }
        // The file name is the current epoch milliseconds plus ".png", and LDFileUtilSup picks the
        // folder.
        val photoFile = LDFileUtilSup.getSaveFile(this@CameraNewFragment, System.currentTimeMillis().toString() + ".png")
        val outputOptions = ImageCapture.OutputFileOptions.Builder(photoFile)
            .setMetadata(metadata)
            .build()

        // Set up image capture listener, which is triggered after photo has
        // been taken
        imageCapture.takePicture(
            outputOptions, cameraExecutor,
            object : ImageCapture.OnImageSavedCallback {
                // This callback runs on cameraExecutor, so starting the next activity is posted to
                // the UI thread.
                override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                    runOnUiThread {
                        if (photoFile.absolutePath.isNotEmpty()) {
                            toPreview(photoFile.absolutePath)
                        }
                    }
                }

                override fun onError(exc: ImageCaptureException) {
                    Log.e("ComicCameraActivity", "Photo capture failed: ${exc.message}")
                    exc.printStackTrace()
                    // The failure Toast is also posted to the UI thread, because the error
                    // callback runs on cameraExecutor.
                    runOnUiThread { Toast.makeText(this@CameraNewFragment, "拍照失败", Toast.LENGTH_SHORT).show() }
                }

            }
        )
    }

    /**
     * Starts the translation screen with request code 998 only for a non-empty path. A null or
     * empty path returns without doing anything.
     */
    private fun toPreview(
        path: String? = null
    ) {
        val intent = Intent(this@CameraNewFragment, LDTranslationActivity::class.java)
        isResume = false
        if (path != null && path.isNotEmpty()) {
            intent.putExtra("photos", path)
            // Sends the language codes and labels that were current at the moment of capture or
            // album return.
            intent.putExtra("from", from)
            intent.putExtra("to", to)
            intent.putExtra("fromTxt", fromTxt)
            intent.putExtra("toTxt", toTxt)
        } else {
            return
        }
        startActivityForResult(intent, 998)
    }

    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        // initCameta runs before the click listeners are attached, so cameraExecutor exists before
        // any tap can reach takePicture.
        StatusBarUtil.setPaddingSmart(this, findViewById<View>(R.id.ly_top_title))
        initCameta()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // isSelected holds the grid state: false means the grid is hidden and the open icon is
        // shown.
        findViewById<ImageView>(R.id.iv_cameta_gril).isSelected = false
        findViewById<ImageView>(R.id.iv_cameta_gril).setOnClickListener {
            // The view is toggled from its old state and then isSelected is flipped. For example,
            // false shows the grid with the close icon and becomes true.
            if (findViewById<ImageView>(R.id.iv_cameta_gril).isSelected) {
                findViewById<ImageView>(R.id.iv_cameta_gril).setImageResource(R.mipmap.ic_grid_open)
                findViewById<GridView>(R.id.gridview).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.iv_cameta_gril).setImageResource(R.mipmap.ic_grid_close)
                findViewById<GridView>(R.id.gridview).visibility = View.VISIBLE
            }
            findViewById<ImageView>(R.id.iv_cameta_gril).isSelected = !findViewById<ImageView>(R.id.iv_cameta_gril).isSelected
        }
        findViewById<ImageView>(R.id.iv_cameta_light).setOnClickListener {
            // Any value other than FLASH_MODE_OFF goes to OFF, and OFF goes to ON.
            if (flashMode != ImageCapture.FLASH_MODE_OFF) {
                flashMode = ImageCapture.FLASH_MODE_OFF
            } else {
                flashMode = ImageCapture.FLASH_MODE_ON
            }
            // Pushes the new mode to the bound ImageCapture so the next shot uses it without a
            // rebind. The call is skipped if the camera has not bound yet.
            imageCapture?.flashMode = flashMode
        }
        RxUtils.doubleClick(findViewById<TextView>(R.id.album_button), object : RxUtils.OnEvent {
            override fun onEventClick() {
                checkAndRequestPermission2()
            }
        })
        RxUtils.doubleClick(findViewById<ImageView>(R.id.take_photo_button), object : RxUtils.OnEvent {
            override fun onEventClick() {
                // The permission is checked on every tap. If it is missing, a grant only binds the
                // camera through startCamera, so a second tap is needed to take the photo.
                if (ContextCompat.checkSelfPermission(this@CameraNewFragment, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    takePhoto()
                } else {
                    checkAndRequestPermission()
                }
            }
        })
        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.ly_translation), object : RxUtils.OnEvent {
            override fun onEventClick() {
                if (translationDialog == null) {
                    translationDialog = LDTranslation1Dialog(this@CameraNewFragment)
                }
                // The dialog is shown first and gets its listener afterwards. The listener is
                // replaced on every tap.
                translationDialog!!.showDialog(supportFragmentManager)
                translationDialog!!.setOnSelectButtonListener(object : LDTranslation1Dialog.OnSelectContentListener {
                        // Stores the chosen pair for the next toPreview call and updates the two
                        // labels.
                        override fun sure(mfrom: String, mto: String, mfromTxt: String, mtoTxt: String) {
                            from = mfrom
                            to = mto
                            fromTxt = mfromTxt
                            toTxt = mtoTxt
                            findViewById<TextView>(R.id.tv_form).text = mfromTxt
                            findViewById<TextView>(R.id.tv_to).text = mtoTxt
                        }
                    })
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // cameraExecutor is lateinit, so this relies on initView having run initCameta.
        cameraExecutor.shutdown()
    }

    override fun onPause() {
        super.onPause()
        cameraProvider?.let {
            isPauese = true
            // Releases the camera while the activity is in the background.
            it.unbindAll()
        }
    }

    override fun onResume() {
        super.onResume()
        isResume = true
        if (isPauese) {
            // Rebuilds every use case through the provider future, then clears the flag.
            startCamera()
            isPauese = false
        }
    }

    override fun onStop() {
        super.onStop()
        isResume = false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles only album results: request 700 with result 701 and non-null data. toPreview
        // then ignores a missing "photos" extra.
        if (requestCode == 700 && resultCode == 701 && data != null) {
            toPreview(data.getStringExtra("photos"))
        }
    }

}

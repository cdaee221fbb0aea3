package com.gm.wifi.intelligence.ui.translate

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity

/**
 * Lets the user pick an image with the system picker, copies it into the app's storage and
 * returns its path as "photos" with result code 701; a cancelled pick returns nothing.
 */
class LDPhotoAlbumActivity : AppCompatActivity() {
    private val picker = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            val file = LDFileUtilSup.getSaveFile(this, System.currentTimeMillis().toString() + ".png")
            contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
            setResult(701, Intent().putExtra("photos", file.absolutePath))
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            picker.launch("image/*")
        }
    }
}

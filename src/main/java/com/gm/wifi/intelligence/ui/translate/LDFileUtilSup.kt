package com.gm.wifi.intelligence.ui.translate

import android.content.Context
import java.io.File

object LDFileUtilSup {
    /** A file called [name] in the app's own storage (its external files folder, else its internal one). */
    fun getSaveFile(context: Context, name: String): File = File(context.getExternalFilesDir(null) ?: context.filesDir, name)
}

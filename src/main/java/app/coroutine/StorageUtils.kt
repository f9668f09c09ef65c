package app.coroutine

import android.os.Build

object StorageUtils {
    /** From Android Q (API 29) images are saved through MediaStore. */
    @JvmStatic
    fun isQOrLater() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
}

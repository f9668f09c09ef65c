package app.media

import android.content.Context
import android.media.MediaScannerConnection

/** Asks the media scanner to scan one path, so that the gallery learns of a new or deleted file. */
class MediaScanner(context: Context, path: String, callback: MediaScannerConnection.OnScanCompletedListener) {
    init {
        MediaScannerConnection.scanFile(context, arrayOf(path), null, callback)
    }
}

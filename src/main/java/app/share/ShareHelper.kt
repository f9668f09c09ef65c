package app.share

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.CheckBox
import android.widget.Toast
import java.io.File

/**
 * Messages, share and folder-pick intents and check-box selection for one screen (mode 1), and the
 * app's folder of working files (mode 2: picked, photographed, cropped and converted images).
 */
class ShareHelper(@JvmField val context: Context, val mode: Int) {

    fun showMessage(text: String) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }

    fun share(uri: Uri) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "image/*"
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(Intent.createChooser(intent, "Share"))
    }

    fun shareImages(uris: ArrayList<Uri>) {
        val intent = Intent(Intent.ACTION_SEND_MULTIPLE)
        intent.type = "image/*"
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(Intent.createChooser(intent, "Share"))
    }

    /** Asks the system's folder picker for a document tree to save into. */
    fun createSaveIntent(): Intent {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)
        return intent
    }

    /**
     * With show true the box only shows whether key is selected; otherwise the box's new state is
     * applied: key and uri join or leave keys and uris together, so they stay at the same index.
     */
    fun select(key: String, checkBox: CheckBox, show: Boolean, uri: Uri, keys: ArrayList<String>, uris: ArrayList<Uri>) {
        if (show) {
            checkBox.isChecked = key in keys
        } else if (checkBox.isChecked) {
            if (key !in keys) {
                keys.add(key)
                uris.add(uri)
            }
        } else {
            val index = keys.indexOf(key)
            if (index >= 0) {
                keys.removeAt(index)
                if (index < uris.size) uris.removeAt(index)
            }
        }
    }

    /** The app's folder of working files, made when missing. */
    fun tempDir(): File {
        val dir = File(context.cacheDir, "temp")
        dir.mkdirs()
        return dir
    }

    /** A new empty file in the temp folder, ending in suffix. */
    @JvmOverloads
    fun createTempPath(suffix: String = ".tmp"): File = File.createTempFile("IMG_", suffix, tempDir())
}

package app.coroutine

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import java.io.File

/**
 * Base of every screen: the progress overlay, thumbnail loading and the shared Pictures folder.
 */
open class BaseActivity : AppCompatActivity() {

    /** Dims a view so that what lies behind it still shows. */
    fun setAlpha(view: View) {
        view.alpha = 0.8f
    }

    fun showProgress(view: View) {
        setAlpha(view)
        view.visibility = View.VISIBLE
    }

    fun hideProgress(view: View) {
        view.visibility = View.GONE
    }

    /** Shows the image file at path as a thumbnail; an unreadable file leaves the view empty. */
    fun loadImage(context: Context, imageView: ImageView, path: String) {
        imageView.setImageBitmap(decodeThumbnail { BitmapFactory.decodeFile(path, it) })
    }

    /** Shows the image behind uri as a thumbnail; an unreadable uri leaves the view empty. */
    fun loadImage(context: Context, imageView: ImageView, uri: Uri) {
        imageView.setImageBitmap(decodeThumbnail { options ->
            try {
                context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
            } catch (e: Exception) {
                null
            }
        })
    }

    private fun decodeThumbnail(decode: (BitmapFactory.Options) -> Bitmap?): Bitmap? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        decode(bounds)
        var sample = 1
        while (bounds.outWidth / (sample * 2) >= THUMBNAIL_SIZE && bounds.outHeight / (sample * 2) >= THUMBNAIL_SIZE) {
            sample *= 2
        }
        return decode(BitmapFactory.Options().apply { inSampleSize = sample })
    }

    /** The image files of a folder, newest first; a missing folder gives an empty list. */
    fun getAllFilePaths(folder: File): ArrayList<String> {
        val files = folder.listFiles { file -> file.isFile && file.extension.lowercase() in IMAGE_EXTENSIONS }
            ?: return ArrayList()
        return files.sortedByDescending { it.lastModified() }.mapTo(ArrayList()) { it.absolutePath }
    }

    companion object {
        private const val THUMBNAIL_SIZE = 256
        private val IMAGE_EXTENSIONS = setOf("jpg", "jpeg", "png", "webp", "bmp", "gif")

        /** The public Pictures folder. */
        @JvmField
        val imageRoot: File = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
    }
}

/*
 * Copies every file in activity.paths into a public image folder, then tells the user it is done.
 * SavePhotosCoroutine moves to IO and runs CopyPhotosCoroutine, which takes one of two routes for
 * each file. Before Android Q it writes a real File and asks MediaScanner to index it. From Q on
 * it inserts a MediaStore row and streams the bytes into it. Both routes name files with
 * activity.buildName and set activity.savedFile. After the loop, UpdateProgressCoroutine runs on
 * Main to hide the progress view and show save_done.
 */
package app.coroutine

import android.content.ContentValues
import android.provider.MediaStore
import app.images.ImageSaver
import app.media.MediaScanner
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.bravirel.imageconverter.R
import com.bravirel.imageconverter.activity.DoneActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.nio.file.Files

class SavePhotosCoroutine(private val activity: DoneActivity) {
    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            CopyPhotosCoroutine(activity)()
        }
    }

    class CopyPhotosCoroutine(private val activity: DoneActivity) {
        suspend operator fun invoke() {
            // Incremented before use, so names start at 1. Three paths get buildName(1),
            // buildName(2) and buildName(3).
            var index = 0
            for (path in activity.paths) {
                index++
                if (!StorageUtils.isQOrLater()) {
                    // The folder is looked up again for each path, so savedFile ends up holding
                    // the value from the last iteration.
                    activity.savedFile = withContext(Dispatchers.IO) {
                        ImageDirCoroutine(activity)()
                    }
                    val dest = File(activity.savedFile, activity.buildName(index))
                    val src = File(path)
                    try {
                        // An existing entry with the same name is removed first. Failures in
                        // delete or create are only recorded, and the copy below still runs.
                        if (dest.exists()) dest.deleteRecursively()
                        dest.createNewFile()
                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                    // Overwrite is true, so the empty dest just created is replaced instead of
                    // making the copy fail.
                    src.copyRecursively(dest, true)
                    try {
                        // Only the scan request matters here; the completion callback ignores both
                        // of its arguments.
                        MediaScanner(activity.applicationContext, dest.absolutePath) { _, _ -> }
                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                } else {
                    // From Q on, writes go through MediaStore. savedFile is still set so it points
                    // at the same folder name.
                    activity.savedFile = File(BaseActivity.imageRoot, "Image Converter SD")
                    val fileName = activity.buildName(index)
                    val saver = activity.imageSaver
                    try {
                        saver.deleteByName(fileName)
                        val values = ContentValues()
                        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                        values.put(MediaStore.Images.Media.MIME_TYPE, "image/*")
                        values.put(
                            MediaStore.MediaColumns.RELATIVE_PATH,
                            "${ImageSaver.outputDir}${File.separator}"
                        )
                        val resolver = saver.context.contentResolver
                        val uri =
                            resolver.insert(ImageSaver.externalImagesUri, values)
                        // A null Uri means no row was created, so this file is skipped without an
                        // exception being recorded.
                        if (uri != null) {
                            val stream = resolver.openOutputStream(uri)
                            stream.use { out ->
                                Files.copy(File(path).toPath(), out)
                            }
                        }
                    } catch (e: Exception) {
                        // Errors in this branch are recorded per file and the loop moves on to the
                        // next path.
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                }
            }
            // Reached once the loop completes. It runs whatever each file's outcome was, so
            // save_done is shown even when some files only had errors recorded.
            withContext(Dispatchers.Main) {
                UpdateProgressCoroutine(activity)()
            }
        }

        class UpdateProgressCoroutine(private val activity: DoneActivity) {
            operator fun invoke() {
                activity.hideProgress(activity.binding.layoutProgress.progress)
                activity.shareHelper.showMessage(activity.resources.getString(R.string.save_done))
            }
        }
    }
}

/*
 * Reloads the result activity's image list from MediaStore, then builds the result grid on the
 * main thread. The selected names and URIs are cleared along with the items. Any query failure is
 * reported to Crashlytics and leaves the list empty.
 */
package app.coroutine

import android.content.ContentUris
import android.provider.MediaStore
import app.images.ImageItem
import app.images.ImageSaver
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.bravirel.imageconverter.activity.ResultRActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun queryMediaStore(
    activity: ResultRActivity
) {

    activity.items.clear()
    activity.selectedNames.clear()
    activity.selectedUris.clear()

    // Null when the query returns no cursor, returns zero rows, or throws.
    val list = try {

        activity.imageSaver.context.contentResolver.query(

            ImageSaver.externalImagesUri,

            ImageSaver.projection,

            "relative_path=?",

            ImageSaver.relativePathArgs,

            "${MediaStore.MediaColumns.DATE_MODIFIED} ASC"

        )?.use {

            if (it.count == 0) return@use null

            val list = arrayListOf<ImageItem>()

            val idColumn = it.getColumnIndexOrThrow(MediaStore.Images.Media._ID)

            val nameColumn = it.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)

            while (it.moveToNext()) {

                val uri = ContentUris.withAppendedId(

                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,

                    it.getLong(idColumn)

                )

                val name = it.getString(nameColumn)

                // Inserting at index 0 reverses the ascending date order so the newest file comes
                // first; for example, dates 1, 2, 3 end up as 3, 2, 1.
                list.add(0, ImageItem(name, uri))

            }

            list

        }

    } catch (e: Exception) {

        FirebaseCrashlytics.getInstance().recordException(e)

        null

    }

    list?.let { activity.items.addAll(it) }

    withContext(Dispatchers.Main) { setupResultGrid(activity) }

}

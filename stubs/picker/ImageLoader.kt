// Stand-in for the image picker library's registration helper (the esafirm image picker's
// registerImagePicker), which is not served here. It registers an androidx.activity result
// contract that hands on to the system picker (ACTION_GET_CONTENT, image/*, several at once) and
// gives the callback the picked images, or an empty list when the pick is cancelled.
package picker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract

/**
 * Must run before the activity is started (a property initializer is fine), as
 * registerForActivityResult requires. The callback runs on the main thread.
 */
fun ComponentActivity.registerImageLoader(
    callback: (List<SelectedImage>) -> Unit
): ActivityResultLauncher<ImagePickerConfig> =
    registerForActivityResult(PickImagesContract()) { images -> callback(images) }

private class PickImagesContract : ActivityResultContract<ImagePickerConfig, List<SelectedImage>>() {

    override fun createIntent(context: Context, input: ImagePickerConfig?): Intent {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        if (input != null && input.includeVideo) {
            intent.type = "*/*"
            intent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*", "video/*"))
        } else {
            intent.type = "image/*"
        }
        return intent
    }

    override fun parseResult(resultCode: Int, intent: Intent?): List<SelectedImage> {
        if (resultCode != Activity.RESULT_OK || intent == null) return emptyList()
        val uris = ArrayList<Uri>()
        val clip = intent.clipData
        if (clip != null) {
            for (i in 0 until clip.itemCount) {
                clip.getItemAt(i).uri?.let { uris += it }
            }
        }
        // A single pick comes back as the data Uri (some pickers set both; do not count it twice).
        val data = intent.data
        if (data != null && data !in uris) uris += data
        return uris.map { SelectedImage(it) }
    }
}

/*
 * Sends a click on the picker popup to one of two screens, chosen by mode: 11 treats the activity
 * as MainActivity, and any other value treats it as ConverterActivity. Each branch hands the
 * chosen source to that screen's own launcher and PhotoPicker, so the result arrives in the
 * callback that screen registered. Unknown item ids return false, leaving the popup to treat the
 * click as unhandled.
 */
package app.coroutine

import android.view.MenuItem
import androidx.appcompat.widget.PopupMenu
import com.bravirel.imageconverter.R
import com.bravirel.imageconverter.activity.ConverterActivity
import com.bravirel.imageconverter.activity.MainActivity

/**
 * Clicks of the picker menu (menu_picker). Mode 11 serves MainActivity and 10 ConverterActivity:
 * gallery opens the image picker, camera takes a photo, files opens the document picker.
 */
class PickerMenuListener(private val activity: BaseActivity, private val mode: Int) : PopupMenu.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // The casts below are unchecked, so mode must match the activity's real class or the click
        // throws ClassCastException.
        if (mode == 11) {
            val main = activity as MainActivity
            when (item.itemId) {
                R.id.gallery -> main.imageLoader.launch(main.fileSelector.createPickerOptions())
                R.id.camera -> main.fileSelector.requestCameraCapture(main.cameraLauncher!!)
                R.id.files -> main.filesLauncher.launch(main.fileSelector.createPickImagesIntent())
                else -> return false
            }
        } else {
            val converter = activity as ConverterActivity
            when (item.itemId) {
                R.id.gallery -> converter.imageLoader.launch(converter.fileSelector.createPickerOptions())
                R.id.camera -> converter.fileSelector.requestCameraCapture(converter.cameraLauncher)
                R.id.files -> converter.filesLauncher.launch(converter.fileSelector.createPickImagesIntent())
                else -> return false
            }
        }
        return true
    }
}

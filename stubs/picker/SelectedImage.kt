// Stand-in for the image picker library's picked-image class (the esafirm image picker's Image),
// which is not served here: it carries only the content Uri the callers read.
package picker

import android.net.Uri

class SelectedImage(val uri: Uri) {
    override fun toString(): String = "SelectedImage($uri)"
}

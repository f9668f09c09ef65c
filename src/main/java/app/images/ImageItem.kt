package app.images

import android.net.Uri

/** One saved image: its display name and its MediaStore uri. */
class ImageItem(@JvmField val name: String, @JvmField val uri: Uri)

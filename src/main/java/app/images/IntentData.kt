/*
 * Moves a list of image uris through an Intent: the list is written as a typed list and read back
 * with Uri's creator, and a null read comes back as an empty list.
 */
package app.images

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

/** The picked images' uris, handed to ConverterActivity under the extra "data". */
class IntentData(val uris: ArrayList<Uri>) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeTypedList(uris)
    }

    companion object CREATOR : Parcelable.Creator<IntentData> {
        override fun createFromParcel(source: Parcel): IntentData =
            IntentData(source.createTypedArrayList(Uri.CREATOR) ?: ArrayList())

        override fun newArray(size: Int): Array<IntentData?> = arrayOfNulls(size)
    }
}

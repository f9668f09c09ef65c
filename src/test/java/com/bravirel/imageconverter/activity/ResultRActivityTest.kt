package com.bravirel.imageconverter.activity

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ProviderInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.coroutine.BaseActivity
import com.bravirel.imageconverter.R
import java.io.ByteArrayOutputStream
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.FolderDocumentsProvider
import standin.MediaStoreStandIn

@RunWith(RobolectricTestRunner::class)
class ResultRActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val media = Robolectric.buildContentProvider(MediaStoreStandIn::class.java).create(MediaStore.AUTHORITY).get()

    private fun png(color: Int) = ByteArrayOutputStream().also {
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.PNG, 100, it)
    }.toByteArray()

    private fun insert(name: String, path: String = "Pictures/Image Converter SD/", owner: String? = null): Uri {
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, name); put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
            put(MediaStore.MediaColumns.RELATIVE_PATH, path); owner?.let { put(MediaStore.MediaColumns.OWNER_PACKAGE_NAME, it) }
        }
        val uri = app.contentResolver.insert(MediaStore.Images.Media.getContentUri("external_primary"), values)!!
        app.contentResolver.openOutputStream(uri)!!.use { it.write(png(name.length)) }
        // the screen's items carry "external" volume uris; the stand-in serves both names
        return MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(uri.lastPathSegment).build()
    }

    private fun start(): ResultRActivity {
        val activity = Robolectric.buildActivity(ResultRActivity::class.java).setup().get()
        waitFor { activity.adapter != null }
        return activity
    }

    private fun holder(activity: ResultRActivity, i: Int) =
        (activity.binding.recyclerView.findViewHolderForAdapterPosition(i) as ResultRActivity.ImageAdapter.ImageViewHolder).custom

    private fun toast() = ShadowToast.getTextOfLatestToast()?.toString()

    @Test
    fun gridListsSavedImagesNewestFirst() {
        insert("a.png"); insert("b.png"); insert("other.png", "Pictures/Other/"); insert("c.png")
        val activity = start()
        assertEquals(listOf("c.png", "b.png", "a.png"), activity.items.map { it.name })
        assertEquals(3, activity.binding.recyclerView.childCount)
        assertEquals(View.GONE, activity.binding.emptyImageView.visibility)
    }

    @Test
    fun noImagesShowsTheEmptyImage() {
        val activity = start()
        assertEquals(View.VISIBLE, activity.binding.emptyImageView.visibility)
        assertEquals(View.INVISIBLE, activity.binding.recyclerView.visibility)
    }

    @Test
    fun tickBoxesSelectAllAndBackOrHomeClearThenClose() {
        val a = insert("a.png"); insert("b.png"); val c = insert("c.png")
        val activity = start()
        for (i in listOf(0, 2)) { holder(activity, i).selectCheckBox.performClick(); waitFor { true } }
        assertEquals(listOf(c, a), activity.selectedUris)
        activity.onBackPressed()
        assertTrue(activity.selectedUris.isEmpty() && !activity.isFinishing)
        shadowOf(activity).clickMenuItem(R.id.selectAll)
        waitFor { activity.selectedUris.size == 3 }
        assertTrue(holder(activity, 1).selectCheckBox.isChecked)
        shadowOf(activity).clickMenuItem(android.R.id.home)
        assertTrue(activity.selectedNames.isEmpty() && !activity.isFinishing)
        shadowOf(activity).clickMenuItem(android.R.id.home)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun shareSendsSelectionOrTappedImageAndNeedsASelection() {
        val a = insert("a.png"); val b = insert("b.png")
        val activity = start()
        shadowOf(activity).clickMenuItem(R.id.share)
        assertEquals(app.getString(R.string.no_image_selected), toast())
        shadowOf(activity).clickMenuItem(R.id.selectAll)
        waitFor { activity.selectedUris.size == 2 }
        shadowOf(activity).clickMenuItem(R.id.share)
        val many = shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, many.action)
        assertEquals(listOf(b, a), many.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri::class.java))
        holder(activity, 1).holderImageView.performClick()
        val one = shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(a, one.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java))
    }

    @Test
    fun deleteRemovesOwnRowsAndAsksForOthersThenPrunesOnOk() {
        insert("a.png"); val theirs = insert("theirs.png", owner = "other.app"); insert("c.png")
        val activity = start()
        shadowOf(activity).clickMenuItem(R.id.selectAll)
        waitFor { activity.selectedUris.size == 3 }
        shadowOf(activity).clickMenuItem(R.id.delete)
        waitOffMain { media.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)!!.use { it.count } == 1 }
        // the rows' list changes on the main thread only, where the adapter is told of it
        assertEquals(3, activity.items.size)
        waitFor { shadowOf(activity).lastIntentSenderRequest != null }
        assertEquals(1, activity.binding.recyclerView.childCount)
        val left = media.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)!!.use { it.count }
        assertEquals(1, left)
        assertEquals(listOf(theirs), activity.items.map { it.uri })
        val request = shadowOf(activity).lastIntentSenderRequest
        val asked = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_DELETE, asked.action)
        assertEquals(theirs, asked.clipData!!.getItemAt(0).uri)
        shadowOf(activity).callOnActivityResult(request.requestCode, Activity.RESULT_OK, null)
        waitFor { activity.items.isEmpty() }
        assertEquals(app.getString(R.string.delete_successfully), toast())
        assertEquals(View.VISIBLE, activity.binding.emptyImageView.visibility)
    }

    private fun pickTree(activity: ResultRActivity, tree: Uri) {
        shadowOf(activity).clickMenuItem(R.id.save_to_folder)
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.intent.action)
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(tree))
    }

    @Test
    fun saveToFolderCopiesSelectionIntoTheTree() {
        val folder = File(app.filesDir, "picked").apply { deleteRecursively() }
        FolderDocumentsProvider.setRootFolder(folder)
        val info = ProviderInfo().apply {
            authority = "standin.documents"; exported = true; grantUriPermissions = true
            readPermission = android.Manifest.permission.MANAGE_DOCUMENTS; writePermission = readPermission
        }
        Robolectric.buildContentProvider(FolderDocumentsProvider::class.java).create(info)
        insert("a.png"); insert("bb.png")
        val activity = start()
        shadowOf(activity).clickMenuItem(R.id.selectAll)
        waitFor { activity.selectedUris.size == 2 }
        pickTree(activity, DocumentsContract.buildTreeDocumentUri(info.authority, FolderDocumentsProvider.ROOT_ID))
        waitFor { toast() != null }
        assertEquals(app.getString(R.string.save_done), toast())
        assertTrue(png("a.png".length).contentEquals(File(folder, "a.png").readBytes()))
        assertTrue(png("bb.png".length).contentEquals(File(folder, "bb.png").readBytes()))
    }

    @Test
    fun saveToFolderThatIsNoTreeFails() {
        insert("a.png")
        val activity = start()
        shadowOf(activity).clickMenuItem(R.id.selectAll)
        waitFor { activity.selectedUris.size == 1 }
        pickTree(activity, Uri.parse("content://standin.documents/document/root"))
        waitFor { toast() != null }
        assertEquals(app.getString(R.string.saved_to_failed), toast())
        assertEquals(1, activity.selectedUris.size)
    }

    @Test
    fun savedShowsTheLocationWithOk() {
        val activity = start()
        shadowOf(activity).clickMenuItem(R.id.saved)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).text.toString())
        val message = dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString()
        assertEquals(File(BaseActivity.imageRoot, "Image Converter SD").absolutePath, message)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(!dialog.isShowing)
    }
}

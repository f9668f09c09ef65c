package com.bravirel.imageconverter.activity

import android.app.Activity
import android.content.Intent
import android.content.pm.ProviderInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.provider.DocumentsContract
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import app.coroutine.BaseActivity
import com.bravirel.imageconverter.R
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowMediaScannerConnection
import org.robolectric.shadows.ShadowToast
import standin.FolderDocumentsProvider

@RunWith(RobolectricTestRunner::class)
class ResultActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val folder = File(BaseActivity.imageRoot, "Image Converter SD").apply { deleteRecursively(); mkdirs() }

    init {
        // imageRoot and FileProvider's roots are both kept statically; each Robolectric test has
        // its own external storage, so point it at imageRoot's and drop FileProvider's old roots
        ShadowEnvironment.setExternalStorageDirectory(BaseActivity.imageRoot.parentFile!!.toPath())
        resetFileProvider()
    }

    /** PNG files in the saved-images folder, the first one oldest. */
    private fun save(vararg names: String) = names.mapIndexed { i, name ->
        File(folder, name).apply {
            outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).apply { eraseColor(i + 1) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
            setLastModified(1_000_000L * (i + 1))
        }
    }

    private fun uri(file: File) = FileProvider.getUriForFile(app, "com.bravirel.imageconverter.provider", file)

    private fun start(): ResultActivity {
        val activity = Robolectric.buildActivity(ResultActivity::class.java).setup().get()
        waitFor { activity.binding.layoutProgress.progress.visibility == View.GONE }
        return activity
    }

    private fun shown(activity: ResultActivity) = (activity.binding.recyclerView.adapter as ResultActivity.ResultAdapter).data

    private fun holder(activity: ResultActivity, i: Int) =
        (activity.binding.recyclerView.findViewHolderForAdapterPosition(i) as ResultActivity.ResultAdapter.ViewHolder).custom

    private fun tick(activity: ResultActivity, vararg rows: Int) = rows.forEach { holder(activity, it).selectCheckBox.performClick(); waitFor { true } }

    private fun selectAll(activity: ResultActivity, count: Int) {
        shadowOf(activity).clickMenuItem(R.id.selectAll)
        waitFor { activity.selectedUris.size == count }
    }

    private fun pickTree(activity: ResultActivity, tree: Uri) {
        shadowOf(activity).clickMenuItem(R.id.save_to_folder)
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.intent.action)
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(tree))
    }

    private fun toast() = ShadowToast.getTextOfLatestToast()?.toString()

    @Test
    fun gridListsSavedImagesNewestFirst() {
        val (a, b, c) = save("a.png", "b.png", "c.png")
        File(folder, "notes.txt").writeText("not an image")
        val activity = start()
        assertEquals(listOf(c, b, a).map { it.absolutePath }, shown(activity))
        assertEquals("b.png", holder(activity, 1).pathTitle.text.toString())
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
        val (a, _, c) = save("a.png", "b.png", "c.png")
        val activity = start()
        tick(activity, 0, 2)
        assertEquals(listOf(uri(c), uri(a)), activity.selectedUris)
        activity.onBackPressed()
        assertTrue(activity.selectedUris.isEmpty() && !activity.isFinishing)
        selectAll(activity, 3)
        assertTrue(holder(activity, 1).selectCheckBox.isChecked)
        shadowOf(activity).clickMenuItem(android.R.id.home)
        assertTrue(activity.selectedList.isEmpty() && !activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun shareSendsSelectionOrTappedImageAndNeedsASelection() {
        val (a, b) = save("a.png", "b.png")
        val activity = start()
        shadowOf(activity).clickMenuItem(R.id.share)
        assertEquals(app.getString(R.string.no_image_selected), toast())
        selectAll(activity, 2)
        shadowOf(activity).clickMenuItem(R.id.share)
        val many = shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, many.action)
        assertEquals(listOf(uri(b), uri(a)), many.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri::class.java))
        holder(activity, 1).holderImageView.performClick()
        val one = shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(uri(a), one.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java))
    }

    @Test
    fun deleteRemovesSelectedFilesScansThemAndRefreshes() {
        val (a, b, c) = save("a.png", "b.png", "c.png")
        val activity = start()
        tick(activity, 0, 2)
        shadowOf(activity).clickMenuItem(R.id.delete)
        waitOffMain { ShadowMediaScannerConnection.getSavedPaths().size == 2 }
        // the rows' list changes on the main thread only, where the adapter is told of it
        assertEquals(3, shown(activity).size)
        waitFor { toast() != null }
        assertEquals(app.getString(R.string.delete_successfully), toast())
        assertFalse(a.exists() || c.exists())
        assertTrue(b.exists())
        assertEquals(setOf(c, a).map { it.absolutePath }.toSet(), ShadowMediaScannerConnection.getSavedPaths().toSet())
        assertEquals(listOf(b.absolutePath), shown(activity))
        assertEquals(1, activity.binding.recyclerView.childCount)
        assertTrue(activity.selectedList.isEmpty())
    }

    @Test
    fun saveToFolderCopiesSelectionIntoTheTree() {
        val tree = File(app.filesDir, "picked").apply { deleteRecursively() }
        FolderDocumentsProvider.setRootFolder(tree)
        val info = ProviderInfo().apply {
            authority = "standin.documents"; exported = true; grantUriPermissions = true
            readPermission = android.Manifest.permission.MANAGE_DOCUMENTS; writePermission = readPermission
        }
        Robolectric.buildContentProvider(FolderDocumentsProvider::class.java).create(info)
        val files = save("a.png", "b.png")
        val activity = start()
        selectAll(activity, 2)
        pickTree(activity, DocumentsContract.buildTreeDocumentUri(info.authority, FolderDocumentsProvider.ROOT_ID))
        waitFor { toast() != null }
        assertEquals(app.getString(R.string.save_done), toast())
        for (file in files) assertTrue(file.readBytes().contentEquals(File(tree, file.name).readBytes()))
        assertEquals(View.GONE, activity.binding.layoutProgress.progress.visibility)
    }

    @Test
    fun saveToFolderThatIsNoTreeFails() {
        save("a.png")
        val activity = start()
        selectAll(activity, 1)
        pickTree(activity, Uri.parse("content://standin.documents/document/root"))
        waitFor { toast() != null }
        assertEquals(app.getString(R.string.saved_to_failed), toast())
    }

    @Test
    fun savedShowsTheLocationWithOk() {
        val activity = start()
        shadowOf(activity).clickMenuItem(R.id.saved)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(folder.absolutePath, dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).apply { assertEquals("OK", text.toString()) }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
    }
}

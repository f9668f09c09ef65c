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
import app.coroutine.BaseActivity
import app.images.ImageSaver
import app.settings.OutputSettings
import com.bravirel.imageconverter.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.FolderDocumentsProvider
import standin.MediaStoreStandIn
import java.io.File
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class DoneActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var files: List<File>

    @Before
    fun setUp() {
        Robolectric.buildContentProvider(MediaStoreStandIn::class.java).create(MediaStore.AUTHORITY)
        resetFileProvider()
        files = listOf(30 to 20, 12 to 40).mapIndexed { i, (w, h) ->
            File(app.cacheDir, "temp/$i.png").apply {
                parentFile!!.mkdirs()
                val noise = IntArray(w * h) { (it + i) * -1640531535 } // incompressible, so over 1 KB
                outputStream().use { Bitmap.createBitmap(noise, w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
            }
        }
        OutputSettings.fileExtension = ".png"; OutputSettings.fileName = "photo"; OutputSettings.useCustomName = true
    }

    @After
    fun tearDown() {
        OutputSettings.fileExtension = ".jpg"; OutputSettings.fileName = ""; OutputSettings.useCustomName = false
        FolderDocumentsProvider.setRootFolder(null)
    }

    private fun start(paths: List<File>? = files): DoneActivity {
        val intent = Intent(app, DoneActivity::class.java)
        if (paths != null) intent.putStringArrayListExtra("send_data", ArrayList(paths.map { it.path }))
        val activity = Robolectric.buildActivity(DoneActivity::class.java, intent).setup().get()
        waitFor { activity.adapter != null }
        return activity
    }

    private fun waitForToast(): String? {
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()
    }

    private fun bytes(uri: Uri) = app.contentResolver.openInputStream(uri)!!.use { it.readBytes() }

    private fun mediaRows(): List<Pair<String, Int>> =
        app.contentResolver.query(ImageSaver.externalImagesUri, null, null, null, null)!!.use { c ->
            generateSequence { if (c.moveToNext()) c else null }.map {
                val id = it.getLong(it.getColumnIndexOrThrow(MediaStore.MediaColumns._ID))
                assertEquals("Pictures/Image Converter SD/", it.getString(it.getColumnIndexOrThrow(MediaStore.MediaColumns.RELATIVE_PATH)))
                it.getString(it.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)) to
                    bytes(Uri.withAppendedPath(ImageSaver.externalImagesUri, "$id")).contentHashCode()
            }.toList()
        }

    @Test
    fun gridShowsEachImageAndTapOpensFullScreen() {
        val activity = start()
        val recycler = activity.binding.recycler
        assertEquals(View.VISIBLE, recycler.visibility)
        assertEquals(View.GONE, activity.binding.emptyImage.visibility)
        val texts = files.indices.map { i ->
            val holder = recycler.findViewHolderForAdapterPosition(i) as DoneActivity.ResultAdapter.ResultHolder
            with(holder.custom) { listOf(pathResolution.text, pathSize.text, fileType.text).joinToString() }
        }
        val kb = files.map { String.format(Locale.US, "%.1f KB", it.length() / 1024.0) }
        assertEquals(listOf("30 x 20, ${kb[0]}, PNG", "12 x 40, ${kb[1]}, PNG"), texts)
        (recycler.findViewHolderForAdapterPosition(1) as DoneActivity.ResultAdapter.ResultHolder).custom.holderImageView.performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(FullScreenActivity::class.java.name, opened.component!!.className)
        assertEquals(files[1].path, opened.getStringExtra("path"))
    }

    @Test
    fun noImagesShowsTheEmptyImage() {
        val activity = start(null)
        assertEquals(View.INVISIBLE, activity.binding.recycler.visibility)
        assertEquals(View.VISIBLE, activity.binding.emptyImage.visibility)
    }

    @Test
    fun saveWritesEachFileToMediaStoreReplacingAnOlderOne() {
        val old = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, "photo(2).png")
            put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures/Image Converter SD/")
        }
        app.contentResolver.insert(ImageSaver.externalImagesUri, old)
        val activity = start()
        activity.binding.saveAction.performClick()
        assertEquals("Saved successfully", waitForToast())
        assertEquals(files.mapIndexed { i, f -> "photo(${i + 1}).png" to f.readBytes().contentHashCode() }, mediaRows())
        assertEquals(View.GONE, activity.binding.layoutProgress.progress.visibility)
    }

    @Test
    fun shareSendsEveryFileAsFileProviderUrisInOneChooser() {
        val activity = start()
        shadowOf(activity).clickMenuItem(R.id.share)
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.action)
        val uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals(files.map { "com.bravirel.imageconverter.provider" }, uris.map { it.authority })
        assertEquals(files.map { "image/png" }, uris.map { app.contentResolver.getType(it) })
        assertEquals(files.map { it.readBytes().toList() }, uris.map { bytes(it).toList() })
    }

    private fun pickTree(activity: DoneActivity, tree: Uri, result: Int = Activity.RESULT_OK) {
        shadowOf(activity).clickMenuItem(R.id.save_to_folder)
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.intent.action)
        shadowOf(activity).receiveResult(pick.intent, result, Intent().setData(tree))
    }

    @Test
    fun saveToFolderCopiesEachFileIntoThePickedTree() {
        val folder = File(app.filesDir, "picked").apply { mkdirs() }
        FolderDocumentsProvider.setRootFolder(folder)
        val info = ProviderInfo().apply {
            authority = "standin.documents"; exported = true; grantUriPermissions = true
            readPermission = android.Manifest.permission.MANAGE_DOCUMENTS; writePermission = readPermission
        }
        Robolectric.buildContentProvider(FolderDocumentsProvider::class.java).create(info)
        val activity = start()
        pickTree(activity, DocumentsContract.buildTreeDocumentUri(info.authority, FolderDocumentsProvider.ROOT_ID))
        assertEquals("Saved successfully", waitForToast())
        assertEquals(listOf("photo(1).png", "photo(2).png"), folder.list()!!.sorted())
        assertEquals(files.map { it.readBytes().toList() }, listOf("photo(1).png", "photo(2).png").map { File(folder, it).readBytes().toList() })
        assertEquals(View.GONE, activity.binding.layoutProgress.progress.visibility)
    }

    @Test
    fun saveToFolderThatIsNoTreeShowsFailure() {
        val activity = start()
        pickTree(activity, Uri.parse("content://nowhere/file/1"))
        assertEquals("Saving failed", waitForToast())
        assertEquals(View.GONE, activity.binding.layoutProgress.progress.visibility)
    }

    @Test
    fun cancelledFolderPickSavesNothing() {
        val activity = start()
        pickTree(activity, Uri.parse("content://nowhere/file/1"), Activity.RESULT_CANCELED)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, ShadowToast.getTextOfLatestToast())
        assertTrue(activity.binding.layoutProgress.progress.visibility != View.VISIBLE)
    }

    @Test
    fun savedShowsTheSaveFolderAndHomeOrDeleteClose() {
        val activity = start()
        activity.binding.saveAction.performClick()
        waitForToast()
        shadowOf(activity).clickMenuItem(R.id.saved)
        assertEquals("Saved location -> " + File(BaseActivity.imageRoot, "Image Converter SD"), ShadowToast.getTextOfLatestToast())
        shadowOf(activity).clickMenuItem(R.id.delete)
        assertTrue(activity.isFinishing)
        val other = start()
        shadowOf(other).clickMenuItem(android.R.id.home)
        assertTrue(other.isFinishing)
    }
}

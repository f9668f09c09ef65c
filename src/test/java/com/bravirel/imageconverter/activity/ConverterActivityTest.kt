/*
 * Drives ConverterActivity under Robolectric, from launch through adding, editing and converting
 * images. Each test writes blank PNGs into filesDir and starts the activity with their URIs in an
 * IntentData extra. It then acts through the activity's views and checks the items list, the
 * visibility of views, the started intents and the files written. Helpers share one pattern: pick
 * opens the add menu and chooses an entry, deliver answers the intent the activity started for a
 * result, and tests that expect background work pass waitFor a condition. OutputSettings and
 * Coroutines.filePath are static state that tests both read and set.
 */
package com.bravirel.imageconverter.activity

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.View.MeasureSpec
import android.widget.ImageView
import android.widget.ListView
import androidx.recyclerview.widget.GridLayoutManager
import org.robolectric.RuntimeEnvironment
import app.images.IntentData
import app.settings.OutputSettings
import app.util.Coroutines
import com.yalantis.ucrop.UCropActivity
import com.yalantis.ucrop.view.UCropView
import com.bravirel.imageconverter.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ConverterActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * resetFileProvider runs before every test, so each one starts from the same shared setup.
     */
    @Before
    fun setUp() = resetFileProvider()

    /**
     * Writes a blank w×h ARGB_8888 bitmap as PNG and returns a file Uri. For example, png("a", 40,
     * 30) gives filesDir/a.png, which decodes to 40×30. Quality 100 has no effect for PNG, which
     * is lossless.
     */
    private fun png(name: String, w: Int, h: Int): Uri {
        val file = File(app.filesDir, "$name.png")
        file.outputStream().use { Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    private fun start(vararg uris: Uri): ConverterActivity {
        // The activity reads its URIs from the "data" extra; an empty vararg gives an empty list,
        // which the no-image tests use.
        val intent = Intent(app, ConverterActivity::class.java).putExtra("data", IntentData(arrayListOf(*uris)))
        // setup() takes the activity through create, start and resume, so views exist before the
        // test touches them.
        val activity = Robolectric.buildActivity(ConverterActivity::class.java, intent).setup().get()
        // The adapter is set only after the URIs are processed, so start returns with items ready
        // to inspect.
        waitFor { activity.adapter != null }
        return activity
    }

    private fun item(activity: ConverterActivity, position: Int): com.bravirel.imageconverter.databinding.ConverterItemBinding {
        val recycler = activity.binding.recyclerView
        // RecyclerView creates view holders only during layout. Measuring and laying out at
        // 1000×1000 makes holders for the first positions, which is why tests can click positions
        // 0 and 1. A position with no holder makes the cast throw.
        recycler.measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1000, 1000)
        return (recycler.findViewHolderForAdapterPosition(position) as ConverterActivity.ConverterAdapter.ItemHolder).item
    }

    /**
     * Returns width to height of a decoded file; a file that does not decode fails with a
     * NullPointerException.
     */
    private fun size(path: String) = BitmapFactory.decodeFile(path).let { it.width to it.height }

    private fun pick(activity: ConverterActivity, id: Int) {
        activity.binding.addImage.performClick()
        // The add button opens a popup whose content is a ListView of MenuItems. Robolectric
        // records it as the latest popup window.
        val list = shadowOf(app).latestPopupWindow.contentView as ListView
        // Finds the row whose MenuItem id matches; first throws if the menu has no such entry.
        val position = (0 until list.adapter.count).first { (list.adapter.getItem(it) as android.view.MenuItem).itemId == id }
        list.performItemClick(null, position, 0)
    }

    private fun deliver(activity: ConverterActivity, data: Intent?): Intent {
        // nextStartedActivityForResult removes the request from Robolectric's queue. The same
        // intent is then used to route the result back.
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        // Always answers RESULT_OK; the request is returned so callers can check its action.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data)
        return request
    }

    @Test
    fun startCopiesEachImageIntoTheThreeColumnGrid() {
        val uris = arrayOf(png("a", 40, 30), png("b", 20, 50))
        val activity = start(*uris)
        assertEquals(2, activity.items.size)
        activity.items.forEachIndexed { i, path ->
            assertTrue(path.startsWith(File(app.cacheDir, "temp").path))
            // A byte-for-byte match shows the copy is not re-encoded.
            assertArrayEquals(File(uris[i].path!!).readBytes(), File(path).readBytes())
            assertTrue(item(activity, i).imageView.drawable is BitmapDrawable)
        }
        assertEquals(3, (activity.binding.recyclerView.layoutManager as GridLayoutManager).spanCount)
        assertEquals(View.VISIBLE, activity.binding.recyclerView.visibility)
        assertEquals(View.GONE, activity.binding.emptyImage.visibility)
    }

    @Test
    fun unreadableUriAddsNothingAndTheEmptyImageShows() {
        val activity = start(Uri.fromFile(File(app.filesDir, "missing.png")))
        assertTrue(activity.items.isEmpty())
        assertEquals(View.VISIBLE, activity.binding.emptyImage.visibility)
        // The list is hidden as INVISIBLE, not GONE, when there are no items.
        assertEquals(View.INVISIBLE, activity.binding.recyclerView.visibility)
    }

    @Test
    fun deleteRemovesTheTempFileAndTheEntry() {
        val activity = start(png("a", 40, 30), png("b", 20, 50))
        // toList snapshots both paths before the delete changes activity.items.
        val (first, second) = activity.items.toList()
        item(activity, 0).delete.performClick()
        assertFalse(File(first).exists())
        assertEquals(listOf(second), activity.items)
        // Checks the adapter count too, so the list view and the backing list agree after removal.
        assertEquals(1, activity.binding.recyclerView.adapter!!.itemCount)
    }

    @Test
    fun tappingAnImageShowsItFullScreen() {
        val activity = start(png("a", 40, 30), png("b", 20, 50))
        // Position 1 is b.png, so the full-screen bitmap must be 20×50.
        item(activity, 1).imageView.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(FullScreenActivity::class.java.name, intent.component!!.className)
        assertEquals(activity.items[1], intent.getStringExtra("path"))
        val full = Robolectric.buildActivity(FullScreenActivity::class.java, intent).setup().get()
        // FullScreenActivity's content view has the ImageView as its first child.
        val bitmap = ((full.findViewById<View>(android.R.id.content) as android.view.ViewGroup).getChildAt(0) as ImageView).drawable as BitmapDrawable
        assertEquals(20 to 50, bitmap.bitmap.width to bitmap.bitmap.height)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // UCrop decodes one file descriptor twice, which legacy graphics cannot
    fun cropInUCropsScreenTakesThePlaceOfTheItem() {
        // b is 300×200, so a 1:1 crop is limited by the height and gives 200×200.
        val activity = start(png("a", 40, 30), png("b", 300, 200))
        val old = activity.items[1]
        // Clicks crop on item 1 and opens UCrop on the request the activity started. With done
        // true it picks the first aspect ratio and taps the crop menu item; with done false it
        // backs out. It then forwards UCrop's result code and intent to the activity by hand,
        // since the two activities are not linked under Robolectric.
        fun crop(done: Boolean) {
            item(activity, 1).crop.performClick()
            val request = shadowOf(activity).nextStartedActivityForResult.intent
            // cropPosition records which item the crop result will replace.
            assertEquals(1, activity.cropPosition)
            val screen = Robolectric.buildActivity(UCropActivity::class.java, request).setup().get()
            val image = screen.findViewById<UCropView>(com.yalantis.ucrop.R.id.ucrop)!!.cropImageView
            // The crop view loads its image asynchronously, so acting before the drawable exists
            // would crop nothing.
            waitFor { image.drawable != null }
            if (done) {
                screen.findViewById<android.view.ViewGroup>(com.yalantis.ucrop.R.id.layout_aspect_ratio)!!.getChildAt(0).performClick() // 1:1
                shadowOf(screen).clickMenuItem(com.yalantis.ucrop.R.id.menu_crop)
            } else screen.onBackPressedDispatcher.onBackPressed()
            waitFor { screen.isFinishing }
            shadowOf(activity).receiveResult(request, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
            // Idling the main looper runs whatever the activity posted while handling the result.
            shadowOf(Looper.getMainLooper()).idle()
        }
        crop(false)
        // Backing out of UCrop leaves the item path untouched.
        assertEquals(old, activity.items[1])
        crop(true)
        // A finished crop swaps in cropOutputPath for the item.
        waitFor { activity.items[1] == activity.cropOutputPath }
        // The replaced temp file is deleted once the cropped file takes its place.
        assertFalse(File(old).exists())
        assertEquals(200 to 200, size(activity.items[1]))
    }

    @Test
    fun galleryPickAddsTheImages() {
        val activity = start(png("a", 40, 30))
        pick(activity, R.id.gallery)
        // A ClipData with two URIs, b (20×50) then c (8×6), mimics a multi-select result.
        val data = Intent().apply { clipData = ClipData.newRawUri("", png("b", 20, 50)).apply { addItem(ClipData.Item(png("c", 8, 6))) } }
        // The gallery entry launches ACTION_GET_CONTENT; deliver returns the request so its action
        // can be checked.
        assertEquals(Intent.ACTION_GET_CONTENT, deliver(activity, data).action)
        // Waits for both the three items and the progress view being GONE, so the import has
        // finished and not just started.
        waitFor { activity.items.size == 3 && activity.binding.layoutProgress.progress.visibility == View.GONE }
        // New images are appended in clip order after a, so index 2 is c at 8×6.
        assertEquals(8 to 6, size(activity.items[2]))
    }

    @Test
    fun cameraPhotoIsAddedToAnEmptyScreen() {
        // Granting CAMERA lets the activity launch the camera without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // Robolectric's package manager is empty, so a fake activity is registered to let
        // ACTION_IMAGE_CAPTURE resolve.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE), ResolveInfo().apply {
            activityInfo = android.content.pm.ActivityInfo().apply { packageName = "cam"; name = "Cam" }
        })
        val activity = start()
        pick(activity, R.id.camera)
        // Peeking leaves the request queued, so deliver below can still take it.
        val request = shadowOf(activity).peekNextStartedActivityForResult().intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.action)
        // The camera writes to the path held in Coroutines.filePath; the test writes a 16×9 PNG
        // there in its place.
        File(Coroutines.filePath!!).outputStream().use { Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The result carries no data; the image is read from the file written above.
        deliver(activity, null)
        waitFor { activity.items.size == 1 }
        assertEquals(16 to 9, size(activity.items[0]))
        // On a screen that started empty, the list becomes visible and the empty image is hidden
        // once a photo arrives.
        waitFor { activity.binding.recyclerView.visibility == View.VISIBLE }
        assertEquals(View.GONE, activity.binding.emptyImage.visibility)
    }

    @Test
    fun filesPickAddsTheImages() {
        val activity = start(png("a", 40, 30))
        pick(activity, R.id.files)
        val data = Intent().apply { clipData = ClipData.newRawUri("", png("b", 20, 50)).apply { addItem(ClipData.Item(png("c", 8, 6))) } }
        deliver(activity, data)
        // Same clip as the gallery test, so items end up as a, b, c.
        waitFor { activity.items.size == 3 && activity.binding.layoutProgress.progress.visibility == View.GONE }
        // Index 1 is b, 20×50.
        assertEquals(20 to 50, size(activity.items[1]))
    }

    @Test
    fun tabsSwitchPagesAndTheQualityLabelFollowsTheSeekBar() {
        val settings = start().binding.layoutSettings
        // Tab order name, format, quality matches flipper children 0, 1, 2.
        val tabs = listOf(settings.tabName, settings.tabFormat, settings.tabQuality)
        // Visiting 1, 2, then 0 covers moves forward, and back to the start.
        for (i in listOf(1, 2, 0)) {
            tabs[i].performClick()
            assertEquals(i, settings.viewFlipper.displayedChild)
            // Exactly one tab is selected; for i = 1 the expected list is false, true, false.
            assertEquals(listOf(0, 1, 2).map { it == i }, tabs.map { it.isSelected })
        }
        // Setting progress to 42 must update the label to 42%.
        settings.seekQuality.progress = 42
        assertEquals("42%", settings.textPercent.text.toString())
    }

    private fun convert(activity: ConverterActivity): List<String> {
        activity.binding.convert.performClick()
        var done: Intent? = null
        // nextStartedActivity removes the intent from the queue, so it is captured in done in the
        // same call instead of being fetched again.
        waitFor { shadowOf(activity).nextStartedActivity?.also { done = it } != null }
        assertEquals(DoneActivity::class.java.name, done!!.component!!.className)
        // The converted file paths reach DoneActivity as the "send_data" string list.
        return done!!.getStringArrayListExtra("send_data")!!
    }

    /**
     * First n bytes of a file; copyOf pads with zeros if the file is shorter than n.
     */
    private fun head(path: String, n: Int) = File(path).readBytes().copyOf(n).toList()

    @Test
    fun convertWritesJpegsAtTheChosenQuality() {
        val activity = start(png("a", 40, 30), png("b", 20, 50))
        activity.binding.layoutSettings.radioJpg.performClick()
        activity.binding.layoutSettings.seekQuality.progress = 80
        // The static settings are preset to the opposite values, so the checks below show that
        // convert overwrites them.
        OutputSettings.fileExtension = ""
        OutputSettings.useCustomName = true
        val paths = convert(activity)
        assertEquals(2, paths.size)
        // Conversion keeps each image's size and order.
        assertEquals(listOf(40 to 30, 20 to 50), paths.map { size(it) })
        assertEquals(listOf("jpg", "jpg"), paths.map { File(it).extension })
        for ((i, path) in paths.withIndex()) {
            // FF D8 FF is the standard start of a JPEG file.
            assertEquals(listOf(0xFF, 0xD8, 0xFF).map { it.toByte() }, head(path, 3))
            // Re-encoding the source item at quality 80 must give identical bytes, so the seek bar
            // value is the quality passed to compress.
            val expected = java.io.ByteArrayOutputStream().also { BitmapFactory.decodeFile(activity.items[i]).compress(Bitmap.CompressFormat.JPEG, 80, it) }
            assertArrayEquals(expected.toByteArray(), File(path).readBytes())
        }
        assertEquals(".jpg", OutputSettings.fileExtension)
        // The switch was never turned on, so convert writes false over the preset true.
        assertFalse(OutputSettings.useCustomName)
    }

    @Test
    fun convertToPngUnderACustomName() {
        val activity = start(png("a", 40, 30))
        val settings = activity.binding.layoutSettings
        settings.switchCustomName.performClick()
        // The leading and trailing spaces are expected to be trimmed; fileName ends up as
        // "holiday".
        settings.editFileName.setText(" holiday ")
        settings.radioPng.performClick()
        val paths = convert(activity)
        // 0x89 followed by PNG is the standard PNG file signature.
        assertEquals(listOf(0x89, 'P'.code, 'N'.code, 'G'.code).map { it.toByte() }, head(paths[0], 4))
        assertEquals("png", File(paths[0]).extension)
        assertEquals(".png", OutputSettings.fileExtension)
        assertEquals("holiday", OutputSettings.fileName)
        assertTrue(OutputSettings.useCustomName)
    }

    @Test
    fun emptyCustomNameShowsTheNamePageAndConvertsNothing() {
        val activity = start(png("a", 40, 30))
        val settings = activity.binding.layoutSettings
        settings.switchCustomName.performClick()
        // The quality tab is selected first so the test can show that convert moves back to the
        // name page.
        settings.tabQuality.performClick()
        activity.binding.convert.performClick()
        // The toast and page change are posted, so the looper is idled before checking.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, settings.viewFlipper.displayedChild)
        assertTrue(settings.tabName.isSelected)
        assertEquals(app.getString(R.string.enter_file_name), ShadowToast.getTextOfLatestToast())
        // The progress view stays GONE, so no conversion started.
        assertEquals(View.GONE, activity.binding.layoutProgress.progress.visibility)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun convertWithoutImagesSaysNoImageSelected() {
        val activity = start()
        activity.binding.convert.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.no_image_selected), ShadowToast.getTextOfLatestToast())
        // With no items, convert shows a toast and starts no activity.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun backFinishesTheScreen() {
        val activity = start()
        // The back view finishes the activity directly, without a confirmation step.
        activity.binding.back.performClick()
        assertTrue(activity.isFinishing)
    }
}

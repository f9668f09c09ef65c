/*
 * Keeps items, the paths of working copies, and builds the conversion screen around them. onCreate
 * registers the three result launchers and the click listeners, then starts loadLogic. addUri
 * copies an image into the temp folder and appends its path, and updateViewState switches between
 * the grid and the empty image. startConversion writes the chosen name and format to
 * OutputSettings, copies items, compresses each copy on the IO dispatcher, and then opens
 * DoneActivity with the new paths.
 */
package com.bravirel.imageconverter.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.coroutine.BaseActivity
import app.coroutine.ConverterClickListener
import app.coroutine.ConverterItemClickListener
import app.coroutine.ConverterResultCallback
import app.coroutine.ProgressSeekListener
import app.coroutine.loadLogic
import app.images.PhotoPicker
import app.settings.OutputSettings
import app.share.ShareHelper
import com.bravirel.imageconverter.R
import com.bravirel.imageconverter.databinding.ActivityConverterBinding
import com.bravirel.imageconverter.databinding.ConverterItemBinding
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import picker.registerImageLoader

/**
 * The conversion screen: the received images as copies in the temp folder, editable (delete, full
 * screen, crop, add more), then converted to the chosen name, format and quality for DoneActivity.
 */
class ConverterActivity : BaseActivity() {

    lateinit var binding: ActivityConverterBinding
    /** Paths of the working copies, in grid order. */
    val items = ArrayList<String>()
    /**
     * Null until a grid is set; ConverterCoroutine refreshes through ?., so a null adapter just
     * skips the refresh.
     */
    var adapter: ConverterAdapter? = null
    /**
     * Index into items that a finished crop replaces; ConverterCoroutine checks it against items'
     * bounds before writing.
     */
    @JvmField
    var cropPosition = 0
    /**
     * The crop writes its output here; an empty or absent file at this path makes
     * ConverterCoroutine keep the old item.
     */
    @JvmField
    var cropOutputPath = ""
    lateinit var cropLauncher: ActivityResultLauncher<Intent>
    lateinit var cameraLauncher: ActivityResultLauncher<Intent>
    lateinit var filesLauncher: ActivityResultLauncher<Intent>
    /**
     * Mode 2 helper whose createTempPath makes the working copies in addUri and convert.
     */
    @JvmField
    val tempFiles = ShareHelper(this, 2)
    @JvmField
    val shareHelper = ShareHelper(this, 1)
    val fileSelector = PhotoPicker(this)
    /**
     * An empty result does nothing. Otherwise the progress shows, and the job runs in
     * lifecycleScope, which cancels it if the activity is destroyed.
     */
    val imageLoader = registerImageLoader {
        if (it.isNotEmpty()) {
            showProgress(binding.layoutProgress.progress)
            lifecycleScope.launch { ConverterImageSelectionJob(it, this@ConverterActivity).run() }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityConverterBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // registerForActivityResult has to run before the activity is started, so it runs here.
        // Each launcher gets its own ConverterResultCallback, and the three differ only in the
        // code 0, 1 or 2.
        cameraLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ConverterResultCallback(this, 0))
        filesLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ConverterResultCallback(this, 1))
        cropLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ConverterResultCallback(this, 2))
        val settings = binding.layoutSettings
        // Codes 0 to 5 give each view its own action in ConverterClickListener: the three tabs,
        // add image, convert and back.
        settings.tabName.setOnClickListener(ConverterClickListener(this, 0))
        settings.tabFormat.setOnClickListener(ConverterClickListener(this, 1))
        settings.tabQuality.setOnClickListener(ConverterClickListener(this, 2))
        binding.addImage.setOnClickListener(ConverterClickListener(this, 3))
        binding.convert.setOnClickListener(ConverterClickListener(this, 4))
        binding.back.setOnClickListener(ConverterClickListener(this, 5))
        settings.seekQuality.setOnSeekBarChangeListener(ProgressSeekListener(this))
        // Starts on the name tab, so one tab is highlighted from the first frame.
        selectTab(0)
        // Launched after binding and the launchers are assigned, so their lateinit fields are
        // already set whenever loadLogic reaches them.
        lifecycleScope.launch { loadLogic(this@ConverterActivity) }
    }

    /** Marks tab index (0 name, 1 format, 2 quality) as the shown settings page. */
    fun selectTab(index: Int) {
        val tabs = listOf(binding.layoutSettings.tabName, binding.layoutSettings.tabFormat, binding.layoutSettings.tabQuality)
        tabs.forEachIndexed { i, tab ->
            tab.isSelected = i == index
            // For example, index 1 gives name 0.5, format 1.0 and quality 0.5; an index outside
            // 0..2 dims all three tabs.
            tab.alpha = if (i == index) 1f else 0.5f
        }
    }

    fun isCustomNameEnabled() = binding.layoutSettings.switchCustomName.isChecked

    /**
     * Trimmed, so an entry of "  photo " reaches OutputSettings as "photo".
     */
    fun getFileName() = binding.layoutSettings.editFileName.text.toString().trim()

    /**
     * Converts every item off the main thread into new temp files of the chosen format and
     * quality, then opens DoneActivity with their paths under "send_data".
     */
    fun startConversion() {
        // An empty list stops here, before any setting is written or the progress is shown.
        if (items.isEmpty()) {
            shareHelper.showMessage(resources.getString(R.string.no_image_selected))
            return
        }
        // Bitmap.CompressFormat.WEBP is deprecated on newer API levels in favour of its lossy and
        // lossless variants.
        @Suppress("DEPRECATION")
        val format = when (binding.layoutSettings.radioGroupFormat.checkedRadioButtonId) {
            R.id.radio_png -> Bitmap.CompressFormat.PNG
            R.id.radio_webp -> Bitmap.CompressFormat.WEBP
            else -> Bitmap.CompressFormat.JPEG
        }
        // Every format other than PNG and JPEG, which is WEBP here, maps to ".webp". convert reads
        // this field for its file suffix, so it has to be set before the launch.
        OutputSettings.fileExtension = when (format) {
            Bitmap.CompressFormat.PNG -> ".png"
            Bitmap.CompressFormat.JPEG -> ".jpg"
            else -> ".webp"
        }
        OutputSettings.fileName = getFileName()
        OutputSettings.useCustomName = isCustomNameEnabled()
        // The SeekBar progress becomes the compress quality. JPEG and WEBP read it as 0 to 100,
        // and lossless PNG ignores it.
        val quality = binding.layoutSettings.seekQuality.progress
        // A snapshot, so changes to items while the job runs do not touch the list being converted
        // on the IO thread.
        val paths = ArrayList(items)
        showProgress(binding.layoutProgress.progress)
        lifecycleScope.launch {
            // Only decoding and compressing run on IO; the coroutine resumes on the main thread to
            // hide the progress and start DoneActivity.
            val converted = withContext(Dispatchers.IO) { convert(paths, format, quality) }
            hideProgress(binding.layoutProgress.progress)
            startActivity(Intent(applicationContext, DoneActivity::class.java).putStringArrayListExtra("send_data", converted))
        }
    }

    /**
     * Keeps the input order and skips failures. An undecodable file is dropped, and any exception
     * is recorded to Crashlytics and dropped too, so three inputs with one bad file give two
     * paths.
     */
    private fun convert(paths: List<String>, format: Bitmap.CompressFormat, quality: Int): ArrayList<String> {
        val converted = ArrayList<String>()
        for (path in paths) {
            try {
                val bitmap = BitmapFactory.decodeFile(path) ?: continue
                val file = tempFiles.createTempPath(OutputSettings.fileExtension)
                file.outputStream().use { bitmap.compress(format, quality, it) }
                // Frees the pixel memory before the next decode, so only one full bitmap is held
                // at a time.
                bitmap.recycle()
                converted.add(file.absolutePath)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
        return converted
    }

    /**
     * Binds each path to a thumbnail and three listeners: delete, full screen (1) and crop (2).
     */
    inner class ConverterAdapter(@JvmField val data: ArrayList<String>) : RecyclerView.Adapter<ConverterAdapter.ItemHolder>() {

        inner class ItemHolder(val item: ConverterItemBinding) : RecyclerView.ViewHolder(item.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ItemHolder(ConverterItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = data.size

        /**
         * The listeners capture position at bind time, so after items change the grid has to be
         * rebound, for example with notifyDataSetChanged, for them to point at the right entry.
         */
        override fun onBindViewHolder(holder: ItemHolder, position: Int) {
            loadImage(applicationContext, holder.item.imageView, data[position])
            holder.item.delete.setOnClickListener(ConverterItemClickListener(this, position, this@ConverterActivity))
            holder.item.imageView.setOnClickListener(ConverterItemClickListener(this@ConverterActivity, this, position, 1))
            holder.item.crop.setOnClickListener(ConverterItemClickListener(this@ConverterActivity, this, position, 2))
        }
    }

    companion object {
        /** Copies the image behind uri into a new temp file and lists it; a null or unreadable uri adds nothing. */
        @JvmStatic
        fun addUri(activity: ConverterActivity, uri: Uri?) {
            if (uri == null) return
            try {
                activity.contentResolver.openInputStream(uri)?.use { input ->
                    val file = activity.tempFiles.createTempPath()
                    file.outputStream().use { input.copyTo(it) }
                    // Appended only after copyTo returns, so an exception mid-copy adds no path to
                    // items.
                    activity.items.add(file.absolutePath)
                }
            } catch (e: Exception) {
                // The failure is only recorded and no message is shown, so the grid simply lacks
                // that image.
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }

        /** Shows the grid, or the empty image when no item is left. */
        @JvmStatic
        fun updateViewState(activity: ConverterActivity) {
            val empty = activity.items.isEmpty()
            // INVISIBLE keeps the grid's space in the layout, while GONE takes the empty image out
            // of it.
            activity.binding.recyclerView.visibility = if (empty) View.INVISIBLE else View.VISIBLE
            activity.binding.emptyImage.visibility = if (empty) View.VISIBLE else View.GONE
        }
    }
}

/*
 * Lists the image files of one directory and lets the user select them, then share, save to a
 * folder, show where they are saved, or delete them. onCreate resolves the directory and collects
 * its file paths on the IO dispatcher, then builds a ResultAdapter over that same paths list and
 * calls refreshList to switch between the list and an empty view. selectedList and selectedUris
 * hold the current selection as paths and as URIs, and ShareHelper works on them during each bind.
 * Back and up clear a non-empty selection before they finish the screen. Delete removes files off
 * the main thread and then updates paths and the view on the main thread.
 */
package com.bravirel.imageconverter.activity

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.bravirel.imageconverter.R

import app.coroutine.ResultItemSelectListener
import app.coroutine.ResultItemShareListener
import app.coroutine.BaseActivity
import app.coroutine.ActivityResultHandler
import app.coroutine.ImageDirCoroutine

import app.share.ShareHelper

import app.images.ImageSaver
import app.images.PhotoPicker

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import app.media.MediaScanner

import com.bravirel.imageconverter.databinding.ResultBinding
import com.bravirel.imageconverter.databinding.ResultItemBinding

import java.io.File
import java.util.ArrayList

class ResultActivity : BaseActivity() {

    /**
     * Assigned a new list only once, inside the load coroutine, before the adapter is built. After
     * that it is only changed in place, so the adapter, which holds this instance, keeps seeing
     * the same data.
     */
    private var paths = ArrayList<String>()
    /**
     * Null until the load coroutine resolves it. The saved menu item passes whatever value it
     * holds at that moment to showSavedLocation.
     */
    private var savedFile: File? = null
    /**
     * Null until loading finishes, which is why every use goes through ?. and an early back press
     * or select-all skips the notify.
     */
    private var resultAdapter: ResultAdapter? = null

    /**
     * Paths of the selected images. When it is empty, back and up finish the screen, and save and
     * delete only show the no-selection message.
     */
    @JvmField
    val selectedList = ArrayList<String>()
    /**
     * URIs for the selected images, used by share. On API 24 and higher they come from
     * FileProvider under the authority packageName.provider; on older versions they are plain file
     * URIs.
     */
    @JvmField
    val selectedUris = ArrayList<Uri>()
    /**
     * One helper serves both the row binds and the menu actions, so selection and messages go
     * through the same object.
     */
    @JvmField
    val selectionHelper = ShareHelper(this, 1)
    private val photoPicker = PhotoPicker(this)
    val imageSaver = ImageSaver(this)
    lateinit var binding: ResultBinding
    private lateinit var saveLauncher: ActivityResultLauncher<Intent>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding = ResultBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The progress view is shown before the file listing starts; refreshList hides it once the
        // adapter is set.
        setAlpha(binding.layoutProgress.progress)
        binding.layoutProgress.progress.isVisible = true
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                if (savedFile == null) {
                    savedFile = ImageDirCoroutine(this@ResultActivity)()
                }
                paths = getAllFilePaths(savedFile!!)
            }
            // The adapter holds this same list instance, so later in-place edits to paths,
            // such as the removeAll after a delete, reach the adapter without passing a new list.
            resultAdapter = ResultAdapter(paths)
            binding.recyclerView.adapter = resultAdapter
            refreshList(this@ResultActivity)
        }
        // Registered during onCreate, as the activity result API requires before the activity is
        // started; the save intent's result goes to ActivityResultHandler.
        saveLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultHandler(this, 1))
    }

    /**
     * With a selection, both lists are emptied and every row is rebound so its checkbox redraws.
     * With none, the activity finishes, so a second back press leaves the screen.
     */
    private fun clearSelectionOrFinish() {
        if (selectedList.size != 0) {
            selectedUris.clear()
            selectedList.clear()
            resultAdapter?.notifyDataSetChanged()
        } else
            finish()
    }

    /**
     * Routes the back key through the same clear-or-finish logic as the up button.
     */
    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        clearSelectionOrFinish()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_result, menu)
        return true
    }

    /**
     * Every branch falls through to super, and the menu handler returns super's result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> clearSelectionOrFinish()
            R.id.selectAll ->
                if(paths.size != 0) {
                    setAlpha(binding.layoutProgress.progress)
                    binding.layoutProgress.progress.isVisible = true
                    lifecycleScope.launch {
                        // The selection is changed on the main thread, where taps and binds read it.
                        withContext(Dispatchers.Main) {
                            selectedList.clear()
                            selectedUris.clear()
                            // URIs are added in the same order as paths, so both lists line up.
                            // For example, paths [a.jpg, b.jpg] gives selectedList [a.jpg, b.jpg]
                            // and selectedUris [uri(a.jpg), uri(b.jpg)].
                            selectedList.addAll(paths)
                            for (item in paths)
                                selectedUris.add(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) FileProvider.getUriForFile(this@ResultActivity, "$packageName.provider", File(item)) else Uri.fromFile(File(item)))

                            withContext(Dispatchers.Main) {
                                binding.layoutProgress.progress.isVisible = false
                                resultAdapter?.notifyDataSetChanged()
                            }
                        }
                    }
                }

            R.id.share ->
                if (selectedUris.size != 0)
                    selectionHelper.shareImages(selectedUris)
                else
                    selectionHelper.showMessage(resources.getString(R.string.no_image_selected))

            R.id.save_to_folder ->
                if (selectedList.size != 0)
                    saveLauncher.launch(selectionHelper.createSaveIntent())
                else
                    selectionHelper.showMessage(resources.getString(R.string.no_image_selected))

            R.id.saved -> photoPicker.showSavedLocation(savedFile)

            R.id.delete ->
                if (selectedList.size != 0)
                    try {
                        setAlpha(binding.layoutProgress.progress)
                        binding.layoutProgress.progress.isVisible = true
                        // The paths are taken on the main thread, where taps and select-all change
                        // the selection.
                        val deleting = ArrayList(selectedList)
                        lifecycleScope.launch {
                            withContext(Dispatchers.IO) {
                                for (photoPath in deleting) {
                                    // Each path is removed from disk and then passed to MediaScanner.
                                    // A MediaScanner failure is recorded and the loop goes on to the
                                    // next path.
                                    File(photoPath).deleteRecursively()

                                    try {
                                        MediaScanner(
                                            applicationContext,
                                            photoPath
                                        ) { _, _ -> }
                                    } catch (e: Exception) {
                                        FirebaseCrashlytics.getInstance().recordException(e)
                                    }
                                }

                                withContext(Dispatchers.Main) {
                                    // Because the adapter shares this list, deleted entries also
                                    // leave the adapter's data here, on the main thread, before
                                    // clearSelectionOrFinish refreshes it.
                                    paths.removeAll(deleting)
                                    // The selection is normally still non-empty here, so this
                                    // clears it and rebinds the rows. If the selection was emptied
                                    // while the files were being deleted, this finishes the
                                    // activity instead. refreshList then shows the empty view if
                                    // every file was deleted.
                                    clearSelectionOrFinish()
                                    refreshList(this@ResultActivity)
                                    selectionHelper.showMessage(
                                        resources.getString(R.string.delete_successfully)
                                    )
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // Catches only exceptions from the synchronous setup and the launch call.
                        // Failures inside the coroutine are not routed here.
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                else
                    selectionHelper.showMessage(resources.getString(R.string.no_image_selected))

        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * An inner class, so binds can reach the activity's selection lists, selectionHelper and
     * loadImage. data is the activity's paths list itself, not a copy.
     */
    inner class ResultAdapter(@JvmField val data: ArrayList<String>): RecyclerView.Adapter<ResultAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(ResultItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        inner class ViewHolder(@JvmField val custom: ResultItemBinding):
            RecyclerView.ViewHolder(custom.root)

        /**
         * Each bind loads the thumbnail and titles the row with the last path segment; for
         * example, /dir/img_1.png shows img_1.png. The click listeners keep the bind-time
         * position, and notifyDataSetChanged after a delete rebinds them with the shifted
         * positions.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {

            setAlpha(holder.custom.pathTitle)

            // Set Image
            loadImage(
                applicationContext,
                holder.custom.holderImageView,
                data[position],
            )

            // Set Image Name
            holder.custom.pathTitle.text = data[position].toUri().lastPathSegment

            // Set Image Click
            holder.custom.holderImageView.setOnClickListener(
                ResultItemShareListener(
                    this@ResultActivity,
                    this,
                    position
                )
            )
            // The URI is built the same way as in select-all, so a row's URI matches the one
            // select-all stored for the same path.
            selectionHelper.select(
                data[position],
                holder.custom.selectCheckBox,
                true,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) FileProvider.getUriForFile(
                    this@ResultActivity,
                    "$packageName.provider",
                    File(data[position])
                ) else Uri.fromFile(File(data[position])),

                selectedList,
                selectedUris
            )
            // Set CheckBox
            holder.custom.selectCheckBox.setOnClickListener(
                ResultItemSelectListener(
                    this@ResultActivity,
                    this,
                    position,
                    holder
                )
            )
        }

        /**
         * Reads the shared list, so removals from paths show up once the adapter is notified.
         */
        override fun getItemCount(): Int =
            this.data.size

    }

    companion object {
        /**
         * Takes the activity as a parameter because it lives in the companion. When paths is
         * empty, the list is made INVISIBLE, keeping its layout space, and the empty image is
         * shown; otherwise the reverse. It always hides the progress view, which ends the spinner
         * for both loading and delete.
         */
        fun refreshList(activity: ResultActivity) {
            if (activity.paths.size == 0) {
                activity.binding.recyclerView.visibility = View.INVISIBLE
                activity.binding.emptyImageView.isVisible = true
            }
            else {
                activity.binding.recyclerView.isVisible = true
                activity.binding.emptyImageView.isVisible = false
            }
            activity.hideProgress(activity.binding.layoutProgress.progress)
        }
    }
}

/*
 * Shows the results of a finished image conversion: a RecyclerView of output file paths, plus menu
 * actions to share them, report where they were saved, or export them to a chosen folder. onCreate
 * inflates the layout and starts DoneLoadCoroutine with this activity. ResultAdapter reads paths
 * and suffix each time a row is bound. Sharing builds its list on the IO dispatcher, then hands it
 * to ShareHelper on the main thread. openFolderLauncher is registered in onCreate, before the
 * activity starts, which registerForActivityResult requires.
 */
package com.bravirel.imageconverter.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.coroutine.ActivityResultHandler
import app.coroutine.BaseActivity
import app.coroutine.DoneItemClickListener
import app.coroutine.DoneLoadCoroutine
import app.coroutine.MainClickListener
import app.coroutine.ShareListLoader
import app.images.ImageSaver
import app.settings.OutputSettings
import app.share.ShareHelper
import app.util.Coroutines
import com.bravirel.imageconverter.R
import com.bravirel.imageconverter.databinding.ActivityDoneBinding
import com.bravirel.imageconverter.databinding.CustomDoneLayoutBinding
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DoneActivity : BaseActivity() {

    lateinit var binding: ActivityDoneBinding
    var adapter: ResultAdapter? = null

    /**
     * Can still be null when the saved item is chosen, and the message then shows null.
     */
    var savedFile: File? = null
    lateinit var openFolderLauncher: ActivityResultLauncher<Intent>
    /**
     * JvmField exposes paths as a plain field to Java callers, with no getter.
     */
    @JvmField
    var paths = ArrayList<String>()
    val shareHelper = ShareHelper(this, 1)
    val imageSaver = ImageSaver(this)

     /**
      * Both values are read once, when the activity is built, so later changes to OutputSettings
      * do not reach names or labels here.
      */
     var suffix = OutputSettings.fileExtension
     var prefix = OutputSettings.fileName



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
        }

        binding = ActivityDoneBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The coroutine is tied to lifecycleScope, so it is cancelled when the activity is
        // destroyed.
        lifecycleScope.launch{
            DoneLoadCoroutine(this@DoneActivity).run()
        }

        getSharedPreferences("boolean", MODE_PRIVATE)

        binding.saveAction.setOnClickListener(MainClickListener(this,4))
        openFolderLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ActivityResultHandler(this, 0)
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Home and delete both just close the screen.
            android.R.id.home, R.id.delete -> finish()
            R.id.share -> lifecycleScope.launch {
                val shareList = withContext(Dispatchers.IO) {
                    ShareListLoader(this@DoneActivity)()
                }
                withContext(Dispatchers.Main) {
                    shareHelper.shareImages(shareList)
                }
            }
            R.id.saved -> {
                shareHelper.showMessage("${resources.getString(R.string.saved_location)} -> $savedFile")
            }
            R.id.save_to_folder -> {
                openFolderLauncher.launch(shareHelper.createSaveIntent())
            }
        }
        // The super result is returned even for the items handled above.
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_done, menu)
        return true
    }

     /**
      * With a custom name, prefix photo and suffix .jpg, a single path gives photo.jpg, and index
      * 2 of three paths gives photo(2).jpg. Otherwise the name is IMG_COM_ and a timestamp to the
      * second, followed directly by the index with no separator.
      */
     fun buildName(index: Int) = if (OutputSettings.useCustomName) {
        if (paths.size == 1) "$prefix$suffix" else "$prefix($index)$suffix"
    } else "IMG_COM_" + SimpleDateFormat("yyyyMMdd_HHmmss").format(Date()) + index + suffix

    inner class ResultAdapter : RecyclerView.Adapter<ResultAdapter.ResultHolder>() {
        override fun getItemCount() = paths.size

        override fun onBindViewHolder(holder: ResultHolder, position: Int) {
            setAlpha(holder.custom.bottomOption)
            setAlpha(holder.custom.fileType)

            loadImage(
                applicationContext, holder.custom.holderImageView,
                paths.get(position)
            )
            holder.custom.pathResolution.text = Coroutines.resolutionText(paths.get(position))
            holder.custom.pathSize.text = Coroutines.sizeText(paths.get(position))
            // A suffix of .jpg is shown as JPG.
            holder.custom.fileType.text = suffix.uppercase().replace(".", "")

            // The listener keeps the position from bind time, so it relies on the row being
            // rebound if paths changes.
            holder.custom.holderImageView.setOnClickListener(
               DoneItemClickListener(this@DoneActivity,position)
            )
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResultHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = CustomDoneLayoutBinding.inflate(inflater, parent, false)
            return ResultHolder(binding)
        }

        inner class ResultHolder(val custom: CustomDoneLayoutBinding) :
            RecyclerView.ViewHolder(custom.root)
    }

}

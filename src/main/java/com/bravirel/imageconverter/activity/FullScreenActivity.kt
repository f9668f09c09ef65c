/*
 * Builds its one view in code: a black ImageView that scales the picture to fit while keeping its
 * proportions. The "path" file is decoded at full size; a missing extra or an undecodable file
 * leaves the screen black.
 */
package com.bravirel.imageconverter.activity

import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import app.coroutine.BaseActivity

/** Shows the image file of the extra "path" over the whole screen. */
class FullScreenActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val imageView = ImageView(this)
        imageView.setBackgroundColor(Color.BLACK)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        intent.getStringExtra("path")?.let { imageView.setImageBitmap(BitmapFactory.decodeFile(it)) }
        setContentView(imageView)
    }
}

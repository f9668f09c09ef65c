package com.bravirel.imageconverter.activity

import android.os.Looper
import androidx.core.content.FileProvider
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Runs the main looper, where the screens' coroutines resume, until condition holds (20 s at most). */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        assertTrue("timed out", System.currentTimeMillis() < end)
        Thread.sleep(20)
    }
}

/** Waits, with the main looper held, until condition holds, then lets background work go on a little. */
fun waitOffMain(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (!condition()) {
        assertTrue("timed out", System.currentTimeMillis() < end)
        Thread.sleep(5)
    }
    Thread.sleep(200)
}

/** FileProvider keeps its roots in a static cache, while Robolectric gives each test new app folders. */
fun resetFileProvider() {
    FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.set(null, HashMap<String, Any>())
    Robolectric.buildContentProvider(FileProvider::class.java).create()
}

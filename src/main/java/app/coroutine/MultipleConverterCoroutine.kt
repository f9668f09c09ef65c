/*
 * Moves the handling of newly selected URIs onto the IO dispatcher; the progress update inside it
 * returns to the main thread.
 */
package app.coroutine

import android.content.Intent
import com.bravirel.imageconverter.activity.ConverterActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun multipleConverter(
    intent: Intent,
    activity: ConverterActivity
) {
    
    withContext(Dispatchers.IO) {

       handleSelectedUris(
            intent = intent,
            activity = activity
        )
    
    }
    
}

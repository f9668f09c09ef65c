/*
 * Opens the DoneActivity image at the stored position in FullScreenActivity, passing its path as
 * the "path" extra. The position is fixed at construction, but activity.paths is read only at
 * click time.
 */
package app.coroutine;

import android.content.Intent;
import android.view.View;

import com.bravirel.imageconverter.activity.DoneActivity;
import com.bravirel.imageconverter.activity.FullScreenActivity;

import kotlin.jvm.internal.Intrinsics;

public final class DoneItemClickListener implements View.OnClickListener {
    public final DoneActivity activity;
    public final int position;

    public DoneItemClickListener(DoneActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onClick(View it) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // The application context is used only to build the Intent. The start itself goes through
        // the activity.
        activity.startActivity(new Intent(activity.getApplicationContext(), FullScreenActivity.class).putExtra("path", activity.paths.get(position)));
    }
}

package app.coroutine;

import android.content.Intent;
import android.net.Uri;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bravirel.imageconverter.R;
import com.bravirel.imageconverter.activity.ResultRActivity;

import java.util.ArrayList;
import java.util.Iterator;

import databinding.ProgressLayoutBinding;
import databinding.ResultBinding;
import helper.ShareHelper;
import model.ImageItem;

/**
 * Mode 0 runs after a delete and prunes the list. Any other mode takes a returned data Uri and
 * starts ResultSaveCoroutine behind the progress overlay.
 */
public final class ResultRResultCallback implements androidx.activity.result.b_2 {
    public final int mode;
    public final ResultRActivity activity;

    public ResultRResultCallback(ResultRActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void a(Object o) {
        switch (mode) {
            case 0: {
                ResultRActivity activity = (ResultRActivity) this.activity;
                androidx.activity.result.a_2 result = (androidx.activity.result.a_2) o;
                u.d_2.s(activity, "this$0");
                if (result.l == -1) {
                    ArrayList<ImageItem> items = activity.items;
                    ArrayList<Uri> uris = activity.uris;
                    u.d_2.s(items, "<this>");
                    u.d_2.s(uris, "shareList");
                    // drop the deleted images from the list
                    Iterator<Uri> it = uris.iterator();
                    while (it.hasNext()) {
                        Object next = it.next();
                        for (ImageItem item : items) {
                            if (u.d_2.l(item.uri, next)) {
                                items.remove(item);
                                break;
                            }
                        }
                    }
                    ShareHelper sh = activity.selectionHelper;
                    // The success message is shown only when the result is -1.
                    String resources = activity.getResources().getString(R.string.delete_successfully);
                    sh.showMessage(resources);
                }
                // These run whatever the result, so a cancelled request still goes through
                // clearSelectionOrFinish and updateViewState.
                activity.clearSelectionOrFinish();
                activity.updateViewState();
                break;
            }
            default: {
                ResultRActivity activity = (ResultRActivity) this.activity;
                androidx.activity.result.a_2 result = (androidx.activity.result.a_2) o;
                u.d_2.s(activity, "this$0");
                if (result.l == -1) {
                    Intent intent = result.m;
                    if (intent != null) {
                        Uri data = intent.getData();
                        // Both a returned Intent and its data Uri are required. If either is
                        // missing, the overlay stays hidden and nothing is saved.
                        if (data != null) {
                            ResultBinding resultBinding = activity.binding;
                            if (resultBinding == null) {
                                u.d_2.a0("binding");
                                throw null;
                            }
                            ConstraintLayout progress = (ConstraintLayout) ((ProgressLayoutBinding) resultBinding.layoutProgress).progress;
                            u.d_2.r(progress, "binding.layoutProgress.progress");
                            activity.setAlpha(progress);
                            progress.setVisibility(0);
                            d4.i_2.w(j3.a_2.p(activity), null, null, new ResultSaveCoroutine(activity, data, null), 3, null);
                        }
                    }
                }
                break;
            }
        }
    }
}

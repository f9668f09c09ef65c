/*
 * Shares one result image when its share button is clicked. Mode 0 serves ResultActivity and any
 * other mode serves ResultRActivity. Mode 0 converts the stored file path to a Uri: a FileProvider
 * content Uri on API 24 and later, or a file Uri before that. The other mode uses the Uri the item
 * already holds. Either way, the Uri goes to the owner's ShareHelper.share.
 */
package app.coroutine;

import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bravirel.imageconverter.activity.ResultActivity;
import com.bravirel.imageconverter.activity.ResultRActivity;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

import app.share.ShareHelper;

public final class ResultItemShareListener implements View.OnClickListener {
    public final int mode;
    public final Object owner;
    public final Object adapter;
    /**
     * Captured at construction, so it must still be a valid index into adapter.data at click time.
     */
    public final int position;

    /**
     * This constructor always produces mode 0, the ResultActivity path list.
     */
    public ResultItemShareListener(BaseActivity owner, RecyclerView.Adapter adapter, int position) {
        this.mode = 0;
        this.owner = owner;
        this.adapter = adapter;
        this.position = position;
    }

    public ResultItemShareListener(BaseActivity owner, RecyclerView.Adapter adapter, int position, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                ResultActivity owner = (ResultActivity) this.owner;
                ResultActivity.ResultAdapter adapter = (ResultActivity.ResultAdapter) this.adapter;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Intrinsics.checkNotNullParameter(adapter, "this$1");
                ShareHelper helper = owner.selectionHelper;
                Object item = adapter.data.get(position);
                Intrinsics.checkNotNullExpressionValue(item, "data[position]");
                String path = (String) item;
                File file = new File(path);
                Uri uri;
                String message;
                // API 24+ shares a content URI from the app's FileProvider
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // The authority is the package name plus ".provider" and must match the app's
                    // FileProvider declaration. The file must also lie under a path that provider
                    // exposes.
                    uri = FileProvider.getUriForFile(owner, Intrinsics.stringPlus(owner.getPackageName(), ".provider"), file);
                    message = "{\n            FileProvid\u2026e\n            )\n        }";
                } else {
                    uri = Uri.fromFile(file);
                    message = "{\n            Uri.fromFile(file)\n        }";
                }
                // The message string only labels the exception thrown if the Uri is null.
                Intrinsics.checkNotNullExpressionValue(uri, message);
                helper.share(uri);
                break;
            }
            default: {
                ResultRActivity owner = (ResultRActivity) this.owner;
                ResultRActivity.ImageAdapter adapter = (ResultRActivity.ImageAdapter) this.adapter;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Intrinsics.checkNotNullParameter(adapter, "this$1");
                // No File or FileProvider step is needed, because the item already carries its
                // Uri.
                owner.selectionHelper.share(adapter.data.get(position).uri);
                break;
            }
        }
    }
}

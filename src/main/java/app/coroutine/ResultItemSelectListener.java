/*
 * Toggles selection of one result image when its row is clicked, for two screens chosen by mode.
 * Mode 0 serves ResultActivity, whose adapter holds file paths: it turns the path into a Uri and
 * passes it, with the row's checkbox, to the activity's ShareHelper. Any other mode serves
 * ResultRActivity, whose adapter items already carry a name and a Uri. Owner, adapter and holder
 * are stored as Object and cast per mode, so they must match the mode.
 */
package app.coroutine;

import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.CheckBox;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bravirel.imageconverter.activity.ResultActivity;
import com.bravirel.imageconverter.activity.ResultRActivity;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

import app.share.ShareHelper;

public final class ResultItemSelectListener implements View.OnClickListener {
    public final int mode;
    public final Object owner;
    public final Object adapter;
    public final int position;
    /**
     * Supplies the row's checkbox that is passed to ShareHelper.select.
     */
    public final Object holder;

    /**
     * This constructor always produces mode 0, the ResultActivity path list.
     */
    public ResultItemSelectListener(BaseActivity owner, RecyclerView.Adapter adapter, int position, RecyclerView.ViewHolder holder) {
        this.mode = 0;
        this.owner = owner;
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    public ResultItemSelectListener(BaseActivity owner, RecyclerView.Adapter adapter, int position, RecyclerView.ViewHolder holder, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                ResultActivity owner = (ResultActivity) this.owner;
                ResultActivity.ResultAdapter adapter = (ResultActivity.ResultAdapter) this.adapter;
                ResultActivity.ResultAdapter.ViewHolder holder = (ResultActivity.ResultAdapter.ViewHolder) this.holder;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Intrinsics.checkNotNullParameter(adapter, "this$1");
                Intrinsics.checkNotNullParameter(holder, "$holder");
                ShareHelper helper = owner.selectionHelper;
                Object item = adapter.data.get(position);
                Intrinsics.checkNotNullExpressionValue(item, "data[position]");
                // The same data entry is read twice, once as the selection key and once to build
                // the File, so both hold the same path.
                String contentPath = (String) item;
                CheckBox checkBox = holder.custom.selectCheckBox;
                Intrinsics.checkNotNullExpressionValue(checkBox, "holder.custom.selectCheckBox");
                Object fileItem = adapter.data.get(position);
                Intrinsics.checkNotNullExpressionValue(fileItem, "data[position]");
                String filePath = (String) fileItem;
                File file = new File(filePath);
                String message;
                Uri uri;
                // API 24+ uses a content URI from the app's FileProvider
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // The authority is the package name plus ".provider", for example
                    // com.example.app.provider, and must match the FileProvider the app declares.
                    uri = FileProvider.getUriForFile(owner, Intrinsics.stringPlus(owner.getPackageName(), ".provider"), file);
                    message = "{\n            FileProvid\u2026e\n            )\n        }";
                } else {
                    uri = Uri.fromFile(file);
                    message = "{\n            Uri.fromFile(file)\n        }";
                }
                // The message string only labels the exception thrown if the Uri is null.
                Intrinsics.checkNotNullExpressionValue(uri, message);
                // In mode 0 the selection key is the file path, paired with owner.selectedList. The
                // default branch keys by item name and passes owner.selectedNames instead. Both
                // branches pass owner.selectedUris.
                helper.select(contentPath, checkBox, false, uri, owner.selectedList, owner.selectedUris);
                // notifyDataSetChanged rebinds every row, not only this one, so all checkboxes
                // redraw from the shared selection lists.
                adapter.notifyDataSetChanged();
                break;
            }
            default: {
                ResultRActivity owner = (ResultRActivity) this.owner;
                ResultRActivity.ImageAdapter adapter = (ResultRActivity.ImageAdapter) this.adapter;
                ResultRActivity.ImageAdapter.ImageViewHolder holder = (ResultRActivity.ImageAdapter.ImageViewHolder) this.holder;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Intrinsics.checkNotNullParameter(adapter, "this$1");
                Intrinsics.checkNotNullParameter(holder, "$holder");
                ShareHelper helper = owner.selectionHelper;
                // The name and the uri come from the same item, so the key and the Uri stay
                // paired.
                String name = adapter.data.get(position).name;
                CheckBox checkBox = holder.custom.selectCheckBox;
                Intrinsics.checkNotNullExpressionValue(checkBox, "holder.custom.selectCheckBox");
                helper.select(name, checkBox, false, adapter.data.get(position).uri, owner.selectedNames, owner.selectedUris);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }
}

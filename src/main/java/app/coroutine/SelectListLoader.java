package app.coroutine;

import com.bravirel.imageconverter.activity.DoneActivity;

import java.util.ArrayList;

/**
 * Builds one file name per entry in paths, calling buildName with 1..n. For example, three paths
 * give calls with 1, 2 and 3.
 */
public final class SelectListLoader {

    public final DoneActivity activity;

    public SelectListLoader(final DoneActivity doneActivity) {
        this.activity = doneActivity;
    }

    public final ArrayList<String> invoke() {
        final ArrayList<String> list = new ArrayList<>();
        for (int i = 0, size = this.activity.paths.size(); i < size; ++i) {
            // i + 1 keeps the numbering 1-based. An empty paths gives an empty list.
            list.add(this.activity.buildName(i + 1));
        }
        return list;
    }
}

package app.coroutine;

import com.bravirel.imageconverter.activity.DoneActivity;

import java.util.ArrayList;

/**
 * Builds one select item per entry in selectedPaths, calling createSelectItem with 1..n. For
 * example, three paths give calls with 1, 2 and 3.
 */
@p5.e_2(c = "com.bravirel.imageconverter.activity.DoneActivity$getSelectList$2", f = "DoneActivity.kt", l = {  }, m = "invokeSuspend")
public final class SelectListLoader extends p5.h_2 implements u5.p_2 {

    public final DoneActivity activity;

    public SelectListLoader(final DoneActivity doneActivity, final n5.d_2<? super SelectListLoader> continuation) {
        super(2, (n5.d_2) continuation);
        this.activity = doneActivity;
    }

    @Override
    public Object h(final Object o, final Object o2) {
        return new SelectListLoader((DoneActivity) this.activity, (n5.d_2) o2).g(l5.h_2.a);
    }

    @Override
    public final n5.d_2<l5.h_2> b(final Object o, final n5.d_2<?> continuation) {
        return (n5.d_2<l5.h_2>) (n5.d_2) new SelectListLoader((DoneActivity) this.activity, (n5.d_2) continuation);
    }

    @Override
    public final Object g(final Object result) {
        d4.i_2.H(result);
        final ArrayList list = new ArrayList();
        for (int i = 0, size = this.activity.selectedPaths.size(); i < size; ++i) {
            // i + 1 keeps the numbering 1-based. An empty selectedPaths gives an empty list.
            list.add(DoneActivity.createSelectItem(this.activity, i + 1));
        }
        return list;
    }
}

package app.coroutine;

import com.bravirel.imageconverter.activity.MainActivity;

/**
 * Clears MainActivity.selectedUris. h runs the body at once and returns the unit value.
 */
@p5.e_2(c = "com.bravirel.imageconverter.activity.MainActivity$prepareDelete$1$1", f = "MainActivity.kt", l = {  }, m = "invokeSuspend")
public final class ClearSelectionCoroutine extends p5.h_2 implements u5.p_2 {

    public final MainActivity activity;

    public ClearSelectionCoroutine(final MainActivity activity, final n5.d_2<? super ClearSelectionCoroutine> continuation) {
        super(2, (n5.d_2) continuation);
        this.activity = activity;
    }

    @Override
    public Object h(final Object o, final Object o2) {
        final ClearSelectionCoroutine coroutine = new ClearSelectionCoroutine((MainActivity) this.activity, (n5.d_2) o2);
        final l5.h_2 instance = l5.h_2.a;
        coroutine.g(instance);
        return instance;
    }

    @Override
    public final n5.d_2<l5.h_2> b(final Object o, final n5.d_2<?> continuation) {
        return (n5.d_2<l5.h_2>) (n5.d_2) new ClearSelectionCoroutine((MainActivity) this.activity, (n5.d_2) continuation);
    }

    @Override
    public final Object g(final Object result) {
        d4.i_2.H(result);
        // selectedUris is emptied in place, so any other holder of the same list also sees it
        // empty. The clear runs before feedbackSender.e() is called.
        this.activity.selectedUris.clear();
        t5.f_2.Z0(this.activity.feedbackSender.e());
        return l5.h_2.a;
    }
}

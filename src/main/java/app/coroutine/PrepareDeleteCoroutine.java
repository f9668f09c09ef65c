package app.coroutine;

import com.bravirel.imageconverter.activity.MainActivity;

/**
 * Holds the scope object passed to b or h, so that g can hand it on with a
 * ClearSelectionCoroutine.
 */
@p5.e_2(c = "com.bravirel.imageconverter.activity.MainActivity$prepareDelete$1", f = "MainActivity.kt", l = {  }, m = "invokeSuspend")
public final class PrepareDeleteCoroutine extends p5.h_2 implements u5.p_2 {

    public final MainActivity activity;
    public Object scope;

    public PrepareDeleteCoroutine(final MainActivity activity, final n5.d_2<? super PrepareDeleteCoroutine> continuation) {
        super(2, (n5.d_2) continuation);
        this.activity = activity;
    }

    @Override
    public final n5.d_2<l5.h_2> b(final Object o, final n5.d_2<?> continuation) {
        final PrepareDeleteCoroutine coroutine = new PrepareDeleteCoroutine((MainActivity) this.activity, (n5.d_2) continuation);
        // Without storing o here, g would cast a null scope.
        coroutine.scope = o;
        return (n5.d_2<l5.h_2>) (n5.d_2) coroutine;
    }

    @Override
    public Object h(final Object o, final Object o2) {
        final PrepareDeleteCoroutine prepareDeleteCoroutine = new PrepareDeleteCoroutine((MainActivity) this.activity, (n5.d_2) o2);
        prepareDeleteCoroutine.scope = o;
        final l5.h_2 instance = l5.h_2.a;
        prepareDeleteCoroutine.g(instance);
        return instance;
    }

    @Override
    public final Object g(final Object result) {
        d4.i_2.H(result);
        // scope is set only by b or h. An instance made directly with the constructor has a null
        // scope here.
        d4.i_2.w((c6.v) this.scope, null, null, new ClearSelectionCoroutine((MainActivity) this.activity, null), 3, null);
        return l5.h_2.a;
    }
}

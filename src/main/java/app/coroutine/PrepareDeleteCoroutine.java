package app.coroutine;

import com.bravirel.imageconverter.activity.MainActivity;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Launches, in the activity's lifecycleScope, a
 * ClearSelectionCoroutine.
 */
public final class PrepareDeleteCoroutine {

    public final MainActivity activity;

    public PrepareDeleteCoroutine(final MainActivity activity) {
        this.activity = activity;
    }

    public final Object invoke() {
        // The block runs in the activity's lifecycleScope, on the main thread.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, c) -> new ClearSelectionCoroutine(this.activity).invoke());
        return Unit.INSTANCE;
    }
}

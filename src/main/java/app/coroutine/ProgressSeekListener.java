/*
 * Mirrors a SeekBar's value into ConverterActivity's percentage label while the bar moves. Only
 * onProgressChanged acts, and the touch start and stop callbacks just check their argument.
 */
package app.coroutine;

import android.widget.SeekBar;

import com.bravirel.imageconverter.activity.ConverterActivity;

import com.bravirel.imageconverter.databinding.ActivityConverterBinding;

import kotlin.jvm.internal.Intrinsics;

public final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final ConverterActivity activity;

    public ProgressSeekListener(ConverterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Intrinsics.checkNotNullParameter(seekBar, "seekBar");
        // The raw progress gets a percent sign, so 75 becomes "75%". No scaling against the bar's
        // max is done, and fromUser is ignored, so changes made in code update the label too.
        String percent = progress + "%";
        ActivityConverterBinding binding = activity.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        binding.layoutSettings.textPercent.setText(percent);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        Intrinsics.checkNotNullParameter(seekBar, "seekBar");
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Intrinsics.checkNotNullParameter(seekBar, "seekBar");
    }
}

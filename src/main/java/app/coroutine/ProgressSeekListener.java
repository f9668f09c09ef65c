package app.coroutine;

import android.widget.SeekBar;

import com.bravirel.imageconverter.activity.ConverterActivity;

import com.bravirel.imageconverter.databinding.ActivityConverterBinding;

/**
 * Shows the seek bar value as a percentage label, so progress 75 reads "75%". The label updates
 * for programmatic changes as well as drags, since fromUser is not checked.
 */
public final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final ConverterActivity activity;

    public ProgressSeekListener(ConverterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        u.d_2.s(seekBar, "seekBar");
        String percent = progress + "%";
        ActivityConverterBinding binding = activity.binding;
        if (binding == null) {
            u.d_2.a0("binding");
            throw null;
        }
        binding.layoutSettings.textPercent.setText(percent);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        u.d_2.s(seekBar, "seekBar");
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        u.d_2.s(seekBar, "seekBar");
    }
}

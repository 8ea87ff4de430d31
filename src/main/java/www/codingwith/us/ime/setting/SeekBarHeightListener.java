/*
 * Resizes a preview view live as the keyboard-height seek bar moves, and records the bar position
 * in the owning SetwPreference so that onDialogClosed can save it. All three callbacks do the same
 * work: read the progress, store it on the preference and convert it to a height in pixels.
 */
package www.codingwith.us.ime.setting;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import www.codingwith.us.ime.util.ScreenMetrics;

final class SeekBarHeightListener implements
        SeekBar.OnSeekBarChangeListener {
    final SetwPreference preference;
    private final View view;
    /**
     * Fetched once in the constructor, then changed and reapplied on every update.
     */
    ViewGroup.LayoutParams layoutParams;

    SeekBarHeightListener(SetwPreference preference, View view) {
        super();
        this.view = view;
        this.preference = preference;
        layoutParams = view.getLayoutParams();
    }

    final public void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {
        preference.progress = seekBar.getProgress();
        // Progress is a percentage of screen height: 25 on a 1920 px screen gives 25 * 1920 / 100
        // = 480 px.
        this.layoutParams.height = this.preference.progress
                * ScreenMetrics.screenHeight / 100;
        this.view.setLayoutParams(layoutParams);
    }

    final public void onStartTrackingTouch(SeekBar seekBar) {
        Log.i("onStartTrackingTouch", String.valueOf(seekBar.getProgress()));
        this.preference.progress = seekBar.getProgress();
        this.layoutParams.height = this.preference.progress
                * ScreenMetrics.screenHeight / 100;
        this.view.setLayoutParams(this.layoutParams);
    }

    final public void onStopTrackingTouch(SeekBar seekBar) {
        this.preference.progress = seekBar.getProgress();
        this.layoutParams.height = this.preference.progress
                * ScreenMetrics.screenHeight / 100;
        this.view.setLayoutParams(this.layoutParams);
    }
}

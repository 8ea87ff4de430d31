/*
 * Dialog preference for keyboard height. onBindDialogView reads the saved pixel height, turns it
 * into a percentage of screen height for the seek bar, and attaches SeekBarHeightListener to keep
 * progress current. onDialogClosed saves progress back as pixels only when the dialog was
 * confirmed.
 */
package www.codingwith.us.ime.setting;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import www.codingwith.us.ime.App;
import www.codingwith.us.ime.R;
import www.codingwith.us.ime.util.PreferencesUtils;
import www.codingwith.us.ime.util.ScreenMetrics;

public class SetwPreference extends DialogPreference {
    private int value;
    /**
     * Package-visible so that SeekBarHeightListener can write it while the bar moves.
     */
    int progress;

    public SetwPreference(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        if (view != null) {
            View keyView = view.findViewById(R.id.setting_slayout);
            SeekBar sb_set_h = (SeekBar) view.findViewById(R.id.m_seekbar);
            value = PreferencesUtils.getInt(
                    App.getContext().getString(R.string.setting_kbheight),
                    ScreenMetrics.defaultKeyboardHeight);
            // Integer division drops the remainder: 600 px on a 1920 px screen gives 31, which
            // saves back as 31 * 1920 / 100 = 595.
            progress = value * 100 / ScreenMetrics.screenHeight;
            sb_set_h.setProgress(progress);
            sb_set_h.setOnSeekBarChangeListener(new SeekBarHeightListener(this,
                    keyView));
        }
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        if (positiveResult) {
            PreferencesUtils.putInt(App.getContext().getString(R.string.setting_kbheight),
                    progress * ScreenMetrics.screenHeight / 100);
        }
    }
}

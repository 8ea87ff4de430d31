/*
 * Setup screen whose two buttons lead the user to the system pages that first enable this input
 * method and then select it as the active one.
 */
package www.codingwith.us.ime;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Setup guide: step one enables this input method in the system's settings, step two chooses it
 * in the input-method picker.
 */
public class GuideActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_activity);
        findViewById(R.id.guide_enable).setOnClickListener(this);
        findViewById(R.id.guide_choose).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Any click that isn't from the enable button opens the picker, so another view given this
        // listener would open the picker too.
        if (view.getId() == R.id.guide_enable) {
            startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
        } else {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .showInputMethodPicker();
        }
    }
}

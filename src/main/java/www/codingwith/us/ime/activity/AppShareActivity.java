/*
 * Has no screen of its own: it opens the chooser for a plain-text share and closes at once.
 */
package www.codingwith.us.ime.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import www.codingwith.us.ime.R;

/**
 * Hands a short text about the app to the system's share sheet, then closes.
 */
public class AppShareActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text));
        startActivity(Intent.createChooser(send, getString(R.string.setting_ime_share_title)));
        // finish right after startActivity leaves the chooser on top and takes this empty activity
        // off the back stack.
        finish();
    }
}

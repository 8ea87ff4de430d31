/*
 * Builds a single TextView in code, with no layout file, showing the app's name followed by the
 * installed versionName.
 */
package www.codingwith.us.ime.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import www.codingwith.us.ime.R;

/**
 * Shows the app's name and version.
 */
public class AppAboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts empty so that the text is just the name and a space when the package lookup
        // fails.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // 本应用总能找到自己
        }
        TextView view = new TextView(this);
        view.setText(getString(R.string.app_name) + " " + version);
        setContentView(view);
    }
}

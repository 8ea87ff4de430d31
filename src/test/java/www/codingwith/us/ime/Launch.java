/*
 * Uses Robolectric to resolve the app's launcher intent, build that activity through setup, and
 * print its class and title and, for a preference screen, the whole preference tree. It ends by
 * printing the activity the launched screen started next, if any.
 */
package www.codingwith.us.ime;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a phone's launcher does and prints what its first screen shows. Not a test:
 * run it with mvn test -Dtest=Launch (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Whichever activity the manifest marks as launcher is used, so this needs no change when
        // that activity changes.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup takes the activity through create, start and resume and makes it visible, so
        // anything onCreate or onResume starts is recorded.
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                intent).setup().get();
        System.out.println("== " + activity.getClass().getName() + ": " + activity.getTitle());
        if (activity instanceof PreferenceActivity) {
            print(((PreferenceActivity) activity).getPreferenceScreen(), "");
        }
        // Only the first activity it started is read.
        Intent next = shadowOf(activity).getNextStartedActivity();
        System.out.println("== started next: " + (next == null ? "nothing" : next.getComponent()));
    }

    private static void print(PreferenceGroup group, String indent) {
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            Preference preference = group.getPreference(i);
            // Preferences without a summary print their title alone.
            System.out.println(indent + preference.getTitle()
                    + (preference.getSummary() == null ? "" : " - " + preference.getSummary()));
            if (preference instanceof PreferenceGroup) {
                // Recurses into nested groups, indenting two more spaces per level.
                print((PreferenceGroup) preference, indent + "  ");
            }
        }
    }
}

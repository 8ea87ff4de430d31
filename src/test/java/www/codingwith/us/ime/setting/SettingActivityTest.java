/*
 * Drives the launcher's settings screen through Robolectric and checks what its entries start,
 * show, store and change. Each test launches the screen from the package's launch intent and
 * reaches entries by their string-resource keys. It clicks them the way the user would, through
 * the screen's ListView. Background work of AsyncTasks runs inline, but results and posted
 * callbacks wait on the paused main looper until idle() runs it. This lets a test see the
 * in-between state, such as a disabled entry, before the work finishes. The Jni and SpeechEngine
 * singletons, the saved preferences and the JVM's system properties are shared by every launch.
 */
package www.codingwith.us.ime.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.ProxyInfo;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cursive.input.ime.Jni;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import www.codingwith.us.ime.GuideActivity;
import www.codingwith.us.ime.OfflineData;
import www.codingwith.us.ime.R;
import www.codingwith.us.ime.SpeechEngine;
import www.codingwith.us.ime.activity.AppAboutActivity;
import www.codingwith.us.ime.activity.AppShareActivity;
import www.codingwith.us.ime.util.PreferencesUtils;
import www.codingwith.us.ime.util.ScreenMetrics;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * The test application context, used for system services, the launch intent and the app's
     * files folder.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void runTasksInline() {
        // Replacing the executor makes each task's background half run at once on the calling
        // thread; its result is still delivered through the main looper, so it waits for idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private SettingActivity launch() {
        // getLaunchIntentForPackage gives null when the manifest has no launcher entry, which
        // makes the next line throw instead of failing an assertion.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Proves that the launcher entry is this settings screen, so every test starts where the
        // user does.
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs the activity through create, start, resume and visible, so its preference
        // screen and list exist before the test touches them.
        return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    /**
     * findPreference gives null for an entry the activity removed from its screen, which is how
     * the tests check hidden entries.
     */
    private static Preference find(SettingActivity activity, int key) {
        return activity.findPreference(activity.getString(key));
    }

    /** Taps the entry in the screen's list. */
    private static void tap(SettingActivity activity, int key) {
        // The list's adapter holds the Preference objects themselves, so the matching is by
        // identity.
        ListView list = activity.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == find(activity, key)) {
                // Clicking the row lets the activity handle it as a real tap would, click
                // listeners and checkbox toggling included. If the preference is not in the list,
                // nothing is clicked and nothing fails here.
                list.performItemClick(null, i, i);
            }
        }
    }

    private static void idle() {
        // Runs everything queued on the main looper, such as AsyncTask results and runnables
        // posted by the stubs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the entry and brings up the activity that it starts, which must be of that type. */
    private static <T extends Activity> T open(SettingActivity activity, int key, Class<T> type) {
        // Drops earlier starts, such as the guide opened at launch, so the next step sees only the
        // activity this tap starts.
        shadowOf(activity).clearNextStartedActivities();
        tap(activity, key);
        // Gives null if the tap started nothing, and then the assertion below throws instead of
        // failing cleanly.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String started(SettingActivity activity) {
        // Takes the oldest start still queued on this activity and throws when there is none.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private void makeDefaultInputMethod() {
        // An input method entry for this app's own package; its id comes from the package and
        // class name given here.
        InputMethodInfo ime = new InputMethodInfo(app.getPackageName(), "Ime", "ime", null);
        // The method is both enabled and recorded as the secure default, so the app sees its own
        // IME as the chosen one.
        shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE))
                .setEnabledInputMethodInfoList(Collections.singletonList(ime));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                ime.getId());
    }

    @Test
    public void launcherOpensTheScreenAndTheGuideUntilTheImeIsDefault() {
        // On a fresh launch the IME is not default yet.
        SettingActivity activity = launch();
        assertNotNull(find(activity, R.string.setting_about));
        // These three entries are removed at launch, so findPreference finds nothing for them.
        assertNull(find(activity, R.string.setting_version));
        assertNull(find(activity, R.string.setting_local_asr));
        assertNull(find(activity, R.string.setting_list_sync));
        // While the IME is not the default, launching the screen also starts the guide.
        assertEquals(GuideActivity.class.getName(), started(activity));

        makeDefaultInputMethod();
        // A new launch has its own queue of started activities, so the null check below only sees
        // this launch.
        activity = launch();
        assertNull(find(activity, R.string.setting_check_guide));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void guideEntryOpensTheGuideOrToastsOnceDefault() {
        SettingActivity activity = launch();
        GuideActivity guideActivity = open(activity, R.string.setting_check_guide,
                GuideActivity.class);
        // The enable button sends the user to the system's input method settings.
        guideActivity.findViewById(R.id.guide_enable).performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS,
                shadowOf(guideActivity).getNextStartedActivity().getAction());
        // The choose button is only clicked, so the test just checks that it does not throw.
        guideActivity.findViewById(R.id.guide_choose).performClick();

        makeDefaultInputMethod();
        // This screen was built before the IME became default, so its guide entry is still there.
        // Clicking it now shows a toast and does not open the guide.
        activity.onPreferenceClick(find(activity, R.string.setting_check_guide));
        assertEquals(activity.getString(R.string.im_set_intro)
                + activity.getString(R.string.setting_input_method),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackEntryOpensTheFeedbackDialog() {
        SettingActivity activity = launch();
        tap(activity, R.string.setting_feedback);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void shareAndAboutEntriesOpenTheirScreens() {
        SettingActivity activity = launch();
        AppShareActivity shareActivity = open(activity, R.string.setting_ime_share,
                AppShareActivity.class);
        // The share screen starts a chooser at once. The SEND intent inside it carries the share
        // text, and then the share screen finishes itself.
        Intent chooser = shadowOf(shareActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(app.getString(R.string.share_text), send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(shareActivity.isFinishing());

        AppAboutActivity aboutActivity = open(activity, R.string.setting_about,
                AppAboutActivity.class);
        // The about screen's whole content is one TextView with the app name and version.
        TextView text = (TextView) shadowOf(aboutActivity).getContentView();
        assertEquals("手写输入法 1.0", text.getText().toString());
    }

    @Test
    public void loadModelCheckboxLoadsAndFreesTheModel() {
        SettingActivity activity = launch();
        tap(activity, R.string.setting_config_load_model);
        // Robolectric's showDialog(int, Bundle) asks onCreateDialog(int) alone, so the dialog
        // itself doesn't show here.
        assertEquals(Integer.valueOf(0), shadowOf(activity).getLastShownDialogId());
        // The model is already loaded right after the tap, because the task's background half ran
        // inline.
        assertTrue(Jni.a().modelLoaded);
        // The entry stays disabled until the task's result reaches the main looper.
        assertFalse(activity.loadModelPreference.isEnabled());
        idle();
        assertTrue(activity.loadModelPreference.isEnabled());

        // Unchecking frees the model at once, with no idle() needed.
        tap(activity, R.string.setting_config_load_model);
        assertFalse(Jni.a().modelLoaded);
    }

    @Test
    public void quickDeleteEnablesItsDependents() {
        SettingActivity activity = launch();
        // Quick delete starts checked, so the first tap turns it off and disables both dependent
        // entries. The second tap turns it back on.
        tap(activity, R.string.setting_quick_delete);
        assertFalse(find(activity, R.string.setting_config_delete_repeat).isEnabled());
        assertFalse(find(activity, R.string.setting_quick_speed).isEnabled());
        tap(activity, R.string.setting_quick_delete);
        assertTrue(find(activity, R.string.setting_config_delete_repeat).isEnabled());
        assertTrue(find(activity, R.string.setting_quick_speed).isEnabled());
    }

    @Test
    public void keyboardHeightIsStoredOnOkOnly() {
        SettingActivity activity = launch();
        String key = activity.getString(R.string.setting_kbheight);
        // Progress 30 is a percentage of the screen height; for a height of 800 px this gives 30 *
        // 800 / 100 = 240 px. Multiplying before dividing matches the activity's rounding.
        int height = 30 * ScreenMetrics.screenHeight / 100;
        // Cancel runs first, so the pass with OK starts from an unchanged stored value.
        for (int button : new int[] { DialogInterface.BUTTON_NEGATIVE,
                DialogInterface.BUTTON_POSITIVE }) {
            tap(activity, R.string.setting_kbheight);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            SeekBar seekBar = dialog.findViewById(R.id.m_seekbar);
            // The slider opens at 40 both times: nothing is stored before the first pass, and
            // cancelling stores nothing.
            assertEquals(40, seekBar.getProgress());
            seekBar.setProgress(30);
            // The preview layout follows the slider before any button is pressed.
            assertEquals(height, dialog.findViewById(R.id.setting_slayout).getLayoutParams().height);
            dialog.getButton(button).performClick();
            idle();
            // Only OK stores the height in pixels. After Cancel the key is still missing, and the
            // default -1 comes back.
            assertEquals(button == DialogInterface.BUTTON_POSITIVE ? height : -1,
                    PreferencesUtils.getInt(key, -1));
        }
    }

    @Test
    public void versionCheckToastsTheUpdateAnswer() {
        SettingActivity activity = launch();
        // With no active network, the update stub answers status 3, which the screen shows as the
        // timeout toast.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        // The version entry is removed at launch, so a bare Preference with the same key reaches
        // the click handler, which goes by the key.
        Preference version = new Preference(activity);
        version.setKey(activity.getString(R.string.setting_version));
        activity.onPreferenceClick(version);
        // The update answer is posted to the main looper, so the toast only appears after idling.
        idle();
        assertEquals("检查更新超时", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void localAsrSummaryFollowsTheSpeechEngine() throws Exception {
        // This ABI list stands for a phone the local engine supports.
        ShadowBuild.setSupportedAbis(new String[] { "armeabi-v7a" });
        // SpeechEngine is a singleton shared with other tests, so it is reset before the summary
        // is checked from a known state.
        SpeechEngine.getInstance().reset();
        SettingActivity activity = launch();
        // The field is private, so it is read by reflection.
        Preference localAsr = ReflectionHelpers.getField(activity, "localAsrPreference");
        assertEquals("未启动", localAsr.getSummary());
        OfflineData.install("2");
        SpeechEngine.getInstance().loadOfflineData();
        // Loading reports back through the main looper, and the summary changes only after idling.
        idle();
        assertEquals("已启动", localAsr.getSummary());

        // With only this ABI the engine is unsupported. The summary says so, and the entry gets no
        // click listener.
        ShadowBuild.setSupportedAbis(new String[] { "x86_64" });
        localAsr = ReflectionHelpers.getField(launch(), "localAsrPreference");
        assertEquals("本手机不支持", localAsr.getSummary());
        assertNull(localAsr.getOnPreferenceClickListener());
    }

    @Test
    public void listSyncHandsTheContactsToTheSpeechEngine() throws Exception {
        // A fake contacts table with two display names, served for the contacts URI.
        RoboCursor contacts = new RoboCursor();
        contacts.setColumnNames(Collections.singletonList(ContactsContract.Contacts.DISPLAY_NAME));
        contacts.setResults(new Object[][] { { "张三" }, { "李四" } });
        shadowOf(app.getContentResolver()).setCursor(ContactsContract.Contacts.CONTENT_URI,
                contacts);
        SettingActivity activity = launch();
        CheckBoxPreference sync = activity.syncPreference;
        // Turning sync on goes straight through the change listener. It shows dialog 1 and
        // disables the entry until the task's result comes back.
        sync.getOnPreferenceChangeListener().onPreferenceChange(sync, true);
        assertEquals(Integer.valueOf(1), shadowOf(activity).getLastShownDialogId());
        assertFalse(sync.isEnabled());
        idle();
        assertTrue(sync.isEnabled());
        // Each contact name is written to the app's user_words.txt, with a newline after every
        // name.
        assertEquals("张三\n李四\n", new String(Files.readAllBytes(
                new File(app.getFilesDir(), "user_words.txt").toPath()), "UTF-8"));
    }

    @Test
    public void proxyFollowsTheNetwork() {
        ConnectivityManager connectivity = (ConnectivityManager) app
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null network sets the proxy for the default network, which the activity reads at
        // launch.
        shadowOf(connectivity).setProxyForNetwork(null,
                ProxyInfo.buildDirectProxy("proxy.test", 3128));
        launch();
        // The launch copies the proxy host and port into the JVM-wide https and http system
        // properties.
        assertEquals("proxy.test", System.getProperty("https.proxyHost"));
        assertEquals("3128", System.getProperty("http.proxyPort"));
        shadowOf(connectivity).setProxyForNetwork(null, null);
        launch();
        // With no proxy, the next launch clears the properties again.
        assertNull(System.getProperty("http.proxyHost"));
    }
}

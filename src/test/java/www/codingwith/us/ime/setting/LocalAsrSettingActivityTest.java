/*
 * Robolectric tests that drive the offline settings screen end to end: a local UpdateServer serves
 * zips from a temporary folder on the port of the app's update_server string, services the
 * activity started are run by hand, and the main looper is idled so broadcasts reach the screen's
 * receiver. setUp makes AsyncTasks run in place, claims an ARM ABI so the engine counts as
 * supported, and resets the engine singleton and empties the installed folder, since both can
 * outlive a single test.
 */
package www.codingwith.us.ime.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import offlinedata.UpdateServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import www.codingwith.us.ime.OfflineData;
import www.codingwith.us.ime.R;
import www.codingwith.us.ime.SpeechEngine;
import www.codingwith.us.ime.service.CheckUpdateService;
import www.codingwith.us.ime.service.LocalAsrDownloadService;
import www.codingwith.us.ime.util.PreferenceNames;

@RunWith(RobolectricTestRunner.class)
public class LocalAsrSettingActivityTest {
    /**
     * Each test's zips live here; the server serves from its root, and the rule deletes it after
     * the test.
     */
    @Rule
    public TemporaryFolder packages = new TemporaryFolder();

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The same process-wide instance the activity uses, so tests set up and check its state
     * directly.
     */
    private final SpeechEngine engine = SpeechEngine.getInstance();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Runs AsyncTasks on the calling thread so that load and delete tasks finish before the
        // next assertion.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Without an ARM entry isSupported would be false and the status line would show the
        // unsupported text.
        ShadowBuild.setSupportedAbis(new String[] { "arm64-v8a" });
        engine.reset();
        File installed = new File(SpeechEngine.offlineDataDir);
        // Only files are deleted, and the folder may be absent on the first test.
        for (File file : installed.exists() ? installed.listFiles() : new File[0]) {
            file.delete();
        }
        // The port comes from the update_server string so CheckUpdateService reaches this server
        // unchanged.
        server = UpdateServer.start(packages.getRoot(),
                Uri.parse(app.getString(R.string.update_server)).getPort());
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static LocalAsrSettingActivity open() {
        // setup runs through onResume, so the receiver is registered and the screen drawn.
        return Robolectric.buildActivity(LocalAsrSettingActivity.class).setup().get();
    }

    private static void idle() {
        // Delivers queued broadcasts and posted work on the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the service that activity started last, as the system would on its worker thread. */
    private static void runStartedService(LocalAsrSettingActivity activity) throws Exception {
        // getNextStartedService takes the intent off the queue, so each call runs the next service
        // started.
        Intent intent = shadowOf(activity).getNextStartedService();
        IntentService service = Robolectric.buildService(
                Class.forName(intent.getComponent().getClassName()).asSubclass(IntentService.class),
                intent).create().get();
        // onHandleIntent is protected, so it is called through reflection on this thread instead
        // of the service's worker.
        Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        handle.invoke(service, intent);
        // Lets the broadcasts the service sent reach the activity.
        idle();
    }

    private static void sure() {
        // Confirms whichever dialog opened last.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE)
                .performClick();
        idle();
    }

    private String notificationText(int id) {
        NotificationManager manager = (NotificationManager) app
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads the first posted notification and inflates its custom view to get at one text.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        View view = notification.contentView.apply(app, null);
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void screenShowsTheStateAndTheInstalledData() throws Exception {
        LocalAsrSettingActivity activity = open();
        assertEquals("离线识别未启动", ((TextView) activity.findViewById(R.id.local_asr_status))
                .getText().toString());
        assertEquals(View.INVISIBLE, activity.installedView.getVisibility());
        assertEquals(View.INVISIBLE, activity.deleteView.getVisibility());
        assertEquals(View.VISIBLE, activity.downloadView.getVisibility());

        OfflineData.install("2");
        // A second activity opened after the install, so it reads version 2 in its onResume.
        activity = open();
        assertEquals("已安装离线数据 2", activity.installedView.getText().toString());
        assertEquals(View.VISIBLE, activity.deleteView.getVisibility());
        assertEquals(View.INVISIBLE, activity.downloadView.getVisibility());
    }

    @Test
    public void updateCheckShowsTheIndicatorWhenNewerDataExists() throws Exception {
        OfflineData.install("2");
        // The server is expected to report the packed version 3 as newer than installed version 2.
        OfflineData.pack(packages.newFile("data-3.zip"), "3");
        LocalAsrSettingActivity activity = open();
        runStartedService(activity);
        // The answer's c must hold the packed version.
        assertEquals("3", activity.updateInfo.c);
        assertEquals(View.VISIBLE, activity.updateIndicator.getVisibility());
        assertEquals(View.VISIBLE, activity.downloadView.getVisibility());
    }

    @Test
    public void noAnswerFromTheUpdateServerShowsNothing() throws Exception {
        // With the server stopped the connection fails, the broadcast carries null and updateInfo
        // stays null.
        server.stop(0);
        LocalAsrSettingActivity activity = open();
        runStartedService(activity);
        assertEquals(null, activity.updateInfo);
        assertEquals(View.INVISIBLE, activity.updateIndicator.getVisibility());
    }

    @Test
    public void downloadInstallsTheNewDataAndAFailedOneKeepsTheOld() throws Exception {
        OfflineData.install("2");
        File zip = packages.newFile("data-3.zip");
        OfflineData.pack(zip, "3");
        LocalAsrSettingActivity activity = open();
        runStartedService(activity);
        // Clicking download hides the indicator at once; here the dialog's negative button is what
        // starts the download, with the answer's h as its url.
        activity.downloadView.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.INVISIBLE, activity.updateIndicator.getVisibility());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // peek leaves the intent queued so runStartedService runs it next.
        Intent download = shadowOf(activity).peekNextStartedService();
        assertEquals(activity.updateInfo.h, download.getStringExtra("url"));

        // With the zip deleted the download fails, and installed version 2 must survive.
        zip.delete();
        runStartedService(activity);
        assertEquals("离线数据下载失败", notificationText(R.id.notification_description));
        assertEquals("2", engine.getOfflineDataInfo().version);

        OfflineData.pack(zip, "3");
        // Starts the same intent again after repacking, this time expecting success.
        activity.startService(download);
        runStartedService(activity);
        assertEquals("离线数据已安装", notificationText(R.id.notification_text));
        assertEquals("已安装离线数据 3", activity.installedView.getText().toString());
        // model.bin's content shows the files were replaced, not only info.properties.
        assertEquals("model 3", new String(Files.readAllBytes(
                new File(SpeechEngine.offlineDataDir, "model.bin").toPath()), "UTF-8"));
    }

    @Test
    public void tappingUnloadedDataLoadsIt() throws Exception {
        OfflineData.install("2");
        LocalAsrSettingActivity activity = open();
        // Data is installed but not loaded, so the tap opens the load dialog.
        activity.installedView.performClick();
        sure();
        assertEquals("离线包: 加载完毕", ShadowToast.getTextOfLatestToast());
        assertTrue(engine.isLoaded());
        // A successful load sets status 2 and stores isOnLineRecognition as false.
        assertEquals(2, engine.getInitStatus());
        assertFalse(app.getSharedPreferences(PreferenceNames.PREFS_NAME, 0)
                .getBoolean("isOnLineRecognition", true));
        assertEquals("离线识别已启动", ((TextView) activity.findViewById(R.id.local_asr_status))
                .getText().toString());
    }

    @Test
    public void dataThatCannotBeLoadedLeavesTheStatus() throws Exception {
        OfflineData.install("2");
        LocalAsrSettingActivity activity = open();
        activity.installedView.performClick();
        // Deleted after the dialog opens but before confirming, so loadOfflineData finds no
        // version and fails.
        new File(SpeechEngine.offlineDataDir, "info.properties").delete();
        sure();
        assertEquals("离线包: 加载失败!", ShadowToast.getTextOfLatestToast());
        assertFalse(engine.isLoaded());
        // A failed load leaves initStatus at 0.
        assertEquals(0, engine.getInitStatus());
    }

    @Test
    public void deleteClearsTheDataAndResetsTheEngine() throws Exception {
        OfflineData.install("2");
        // Loaded first so the test can see the delete unload it.
        engine.loadOfflineData();
        LocalAsrSettingActivity activity = open();
        activity.deleteView.performClick();
        sure();
        // The folder remains but is empty.
        assertEquals(0, new File(SpeechEngine.offlineDataDir).list().length);
        assertFalse(engine.isLoaded());
        // After the delete the engine is set to online: status 1 and isOnLineRecognition true.
        assertEquals(1, engine.getInitStatus());
        assertTrue(app.getSharedPreferences(PreferenceNames.PREFS_NAME, 0)
                .getBoolean("isOnLineRecognition", false));
        assertEquals(View.INVISIBLE, activity.installedView.getVisibility());
        assertEquals(View.VISIBLE, activity.downloadView.getVisibility());
    }

    @Test
    public void broadcastsRefreshTheScreen() throws Exception {
        LocalAsrSettingActivity activity = open();
        OfflineData.install("2");
        engine.loadOfflineData();
        List<String> sent = new ArrayList<String>();
        // The order loadOfflineData sends in, checked before idle delivers anything.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            sent.add(intent.getAction());
        }
        assertEquals("[CWU_IME_BRODCAST_action_init_start, CWU_IME_BRODCAST_action_init_end, "
                + "CWU_IME_BRODCAST_action_load_model_end]", sent.toString());
        // Delivering the init broadcasts makes the receiver redraw the status line.
        idle();
        assertEquals("离线识别已启动", ((TextView) activity.findViewById(R.id.local_asr_status))
                .getText().toString());

        // Sets the shared field directly instead of running a download, and puts back -1 at the
        // end so later tests see no download running.
        LocalAsrDownloadService.percentage = 40;
        activity.sendBroadcast(new Intent(LocalAsrDownloadService.ACTION_PROGRESS));
        idle();
        assertEquals("正在下载 40%", ((TextView) activity
                .findViewById(R.id.local_asr_download_text)).getText().toString());
        LocalAsrDownloadService.percentage = -1;
    }
}

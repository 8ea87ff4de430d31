/*
 * Checks the util classes under Robolectric. Logger output is checked in logcat, log files, timers
 * and toasts. The tests also cover FileUtils copying, Base64Encoder against the JDK encoder,
 * MultiTapDetector timing, NetworkUtils on faked networks, and NotificationHelper's notifications.
 * ErrorMessages and the two collector singletons are checked last. LogConfig's switches are static
 * and shared by all tests, so each test turns on what it needs, and the @After method turns
 * everything off again.
 */
package www.codingwith.us.ime.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import www.codingwith.us.ime.R;
import www.codingwith.us.ime.setting.LocalAsrSettingActivity;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void releaseBuild() {
        // The switches are static and outlive the test, so resetting them gives the next test the
        // off state. Its first asserts rely on that, such as startTimer() giving -1.
        LogConfig.enabled = LogConfig.timing = false;
        LogConfig.fileLogging = LogConfig.errorFileLogging = false;
    }

    private static String lastLog(String tag) {
        // Throws when nothing was logged under the tag. type is the android.util.Log priority: 2
        // verbose, 3 debug, 4 info, 5 warn, 6 error.
        ShadowLog.LogItem item = ShadowLog.getLogsForTag(tag).get(
                ShadowLog.getLogsForTag(tag).size() - 1);
        return item.type + ":" + item.msg;
    }

    private static String read(String path) throws IOException {
        return new String(Files.readAllBytes(new File(path).toPath()), "UTF-8");
    }

    @Test
    public void loggerWritesLogcatByLevelWhileEnabled() {
        Logger.logError("dropped");
        Logger.logWarning("warning");
        // Warnings reach logcat even while LogConfig.enabled is false.
        assertEquals("5:warning", lastLog("www.codingwith.us.ime"));
        LogConfig.enabled = true;
        Logger.logError("error");
        assertEquals("6:error", lastLog("www.codingwith.us.ime"));
        Logger.logVerbose("verbose");
        assertEquals("2:verbose", lastLog("www.codingwith.us.ime"));
        Logger.logInfo("info");
        assertEquals("4:info", lastLog("www.codingwith.us.ime"));
        // logDebug logs under the tag it is given and not the app's default tag.
        Logger.logDebug("tag", "debug");
        assertEquals("3:debug", lastLog("tag"));
    }

    @Test
    public void logFilesAreWrittenWhenOnAndStorageIsMounted() throws IOException {
        LogConfig.enabled = LogConfig.fileLogging = LogConfig.errorFileLogging = true;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Logger.logDebugAll("a", null, 1);
        Logger.writeErrorLog("broken");
        assertEquals("www.codingwith.us.ime a 1 \n", read(Logger.logFile));
        assertEquals("broken\n", read(Logger.errorFile));

        // With storage unmounted the write is skipped, so the file still holds only the earlier
        // line.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        Logger.logDebug("tag", "lost");
        assertEquals("www.codingwith.us.ime a 1 \n", read(Logger.logFile));
    }

    @Test
    public void timersAndPerformanceLineFollowTheirSwitches() {
        // With timing off no timer runs, and the -1 marks that.
        assertEquals(-1, Logger.startTimer());
        LogConfig.enabled = LogConfig.timing = true;
        assertTrue(Logger.startTimer() > 0);
        assertTrue(Logger.stopTimer() > 0);
        // 126000 - 1000 = 125000 ms is 125 s. The line shows that as 2 minutes and 5 seconds, so
        // "second" is the remainder after whole minutes.
        Logger.logElapsed(1000, 126000);
        assertEquals("3:performance   diff: millseconds 125000 second: 5 minutes: 2 ",
                lastLog("www.codingwith.us.ime"));
    }

    @Test
    public void toastsShowTheirText() {
        Logger.showToast("hello");
        // While logging is off the debug toast is not shown, so the count stays at the one toast
        // from showToast.
        Logger.showDebugToast();
        assertEquals(1, ShadowToast.shownToastCount());
        LogConfig.enabled = true;
        Logger.showDebugToast();
        assertEquals("测试设置已打开", ShadowToast.getTextOfLatestToast());
        ToastUtils.showToast(R.string.sure);
        assertEquals("确定", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void copyStreamToFileCopiesClosesAndReportsFailure() throws IOException {
        // The flag shows that copyStreamToFile closes the stream it was given.
        final boolean[] closed = { false };
        File target = new File(folder.getRoot(), "copy");
        assertTrue(FileUtils.copyStreamToFile(new ByteArrayInputStream("data".getBytes()) {
            @Override
            public void close() {
                closed[0] = true;
            }
        }, target));
        assertEquals("data", read(target.getPath()));
        assertTrue(closed[0]);
        // A null stream gives false and does not throw.
        assertFalse(FileUtils.copyStreamToFile(null, target));
        // A folder can't be opened as the target file, so the copy reports false.
        assertFalse(FileUtils.copyStreamToFile(new ByteArrayInputStream(new byte[1]),
                folder.getRoot()));
    }

    @Test
    public void base64PadsEachRemainder() {
        // Lengths 0 to 3 cover each remainder mod 3, and so each padding case. The last input
        // checks that bytes with the high bit set are treated as unsigned.
        for (byte[] bytes : new byte[][] { {}, "f".getBytes(), "fo".getBytes(),
                "foo".getBytes(), { (byte) 0xff, (byte) 0xfe, (byte) 0x80, 1 } }) {
            assertEquals(Base64.getEncoder().encodeToString(bytes),
                    new String(Base64Encoder.encode(bytes)));
        }
    }

    @Test
    public void multiTapFiresAfterQuickTapsAndAPauseStartsAgain() throws InterruptedException {
        MultiTapDetector detector = new MultiTapDetector();
        for (int i = 0; i < 10; i++) {
            // Ten quick taps are not enough; the eleventh fires.
            assertFalse(detector.registerTap());
        }
        assertTrue(detector.registerTap());
        // The pause is meant to be longer than the detector's gap between taps, so counting starts
        // over.
        Thread.sleep(300);
        for (int i = 0; i < 11; i++) {
            // After the pause the test expects eleven more taps to stay quiet and the twelfth to
            // fire.
            assertFalse(detector.registerTap());
        }
        assertTrue(detector.registerTap());
    }

    @Test
    public void networkUtilsTellNoNetworkAndWifi() {
        ConnectivityManager connectivity = (ConnectivityManager) app
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the device counts as disconnected and not on Wi-Fi.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertTrue(NetworkUtils.isNetworkDisconnected());
        assertFalse(NetworkUtils.isWifiConnected());
        for (int type : new int[] { ConnectivityManager.TYPE_WIFI,
                ConnectivityManager.TYPE_MOBILE }) {
            // A connected network of each type counts as a network; only TYPE_WIFI counts as
            // Wi-Fi.
            shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                    NetworkInfo.State.CONNECTED));
            assertFalse(NetworkUtils.isNetworkDisconnected());
            assertEquals(type == ConnectivityManager.TYPE_WIFI, NetworkUtils.isWifiConnected());
        }
    }

    @Test
    public void notificationsReplaceEachOtherAndOpenTheOfflineScreen() {
        ShadowNotificationManager manager = shadowOf((NotificationManager) app
                .getSystemService(Context.NOTIFICATION_SERVICE));
        NotificationHelper.getInstance().showProgressNotification(app,
                R.string.offline_data_downloading, 40);
        // All three helper methods post under this one id, so each notification replaces the last.
        Notification notification = manager.getNotification(543760);
        // The progress notification can't be swiped away, and its custom view shows the
        // percentage.
        assertTrue((notification.flags & Notification.FLAG_NO_CLEAR) != 0);
        // Applying the RemoteViews inflates a real view, so its text can be read.
        assertEquals("40%", ((TextView) notification.contentView.apply(app, null)
                .findViewById(R.id.notification_percentage)).getText().toString());
        NotificationHelper.getInstance().showStatusNotification(app,
                R.string.offline_data_download_done);
        NotificationHelper.getInstance().showTextNotification(app, "failed");
        // Only one notification is left, because each one replaced the one before.
        assertEquals(1, manager.size());
        notification = manager.getNotification(543760);
        // The last notification is cleared when tapped, and its tap opens the offline speech
        // screen.
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals("failed", ((TextView) notification.contentView.apply(app, null)
                .findViewById(R.id.notification_description)).getText().toString());
        assertEquals(LocalAsrSettingActivity.class.getName(), shadowOf(notification.contentIntent)
                .getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void errorMessagesKnowTheirCodesOnly() {
        ErrorMessages messages = new ErrorMessages();
        // Known codes get the code appended in brackets; codes not in the table give null.
        assertEquals("录音超时(-30001)", messages.get(-30001));
        assertNull(messages.get(-1));
    }

    @Test
    public void logCollectorTurnsNullPartsEmpty() {
        LogCollector collector = LogCollector.getInstance();
        // A null part turns into an empty field between the bars, and each entry ends with ';'.
        collector.setInfo("tag", null, "log");
        assertEquals("tag||log;", ReflectionHelpers.getField(collector, "info").toString());
    }

    @Test
    public void touchPointsAreKeptAsPairsUntilCleared() {
        TouchPointCollector collector = TouchPointCollector.getInstance();
        collector.addPoint(1, 2);
        collector.addPoint(3, 4);
        // Each point is stored as two floats in a row, x then y.
        assertEquals(Arrays.asList(1f, 2f, 3f, 4f), collector.getPoints());
        collector.clear();
        assertTrue(collector.getPoints().isEmpty());
    }
}

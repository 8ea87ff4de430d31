/*
 * Settings screen for offline recognition that reads SpeechEngine and
 * LocalAsrDownloadService.percentage to draw three parts: the status line, the installed version
 * with its delete entry, and the download entry. onCreate starts the update check once; while the
 * screen is in front, onResume registers one receiver for the update answer, download progress,
 * data changes and the engine's init broadcasts, and redraws everything, since changes made while
 * paused reach no receiver. The package-private fields are read and written by that receiver, the
 * listeners and the tests.
 */
package www.codingwith.us.ime.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import www.codingwith.us.ime.R;
import www.codingwith.us.ime.SpeechEngine;
import www.codingwith.us.ime.model.update.UpdateInfo;
import www.codingwith.us.ime.service.CheckUpdateService;
import www.codingwith.us.ime.service.LocalAsrDownloadService;
import www.codingwith.us.ime.util.Logger;

/**
 * Offline speech recognition: the recognizer's state, the installed data, and its update, loading
 * and deletion. LocalAsrReceiver and the dialogs' listeners work on its fields and methods.
 */
public class LocalAsrSettingActivity extends Activity implements View.OnClickListener {

    SpeechEngine speechEngine;
    /**
     * Stays null when the check gets no answer, as the test with a stopped server expects.
     */
    UpdateInfo updateInfo;
    /**
     * Its visibility also serves as the has-update flag that refreshOfflineData reads.
     */
    View updateIndicator;
    TextView installedView;
    View downloadView;
    View deleteView;
    private TextView statusView;
    private TextView downloadText;

    /**
     * Created with the activity, registered only between onResume and onPause.
     */
    private BroadcastReceiver receiver = new LocalAsrReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_asr_setting);
        speechEngine = SpeechEngine.getInstance();
        statusView = (TextView) findViewById(R.id.local_asr_status);
        installedView = (TextView) findViewById(R.id.local_asr_installed);
        downloadView = findViewById(R.id.local_asr_download);
        downloadText = (TextView) findViewById(R.id.local_asr_download_text);
        updateIndicator = findViewById(R.id.local_asr_update_indicator);
        deleteView = findViewById(R.id.local_asr_delete);
        installedView.setOnClickListener(this);
        downloadView.setOnClickListener(new LocalAsrDownloadClickListener(this));
        deleteView.setOnClickListener(this);
        // Started once per onCreate, so each new instance of the screen checks again.
        startService(new Intent(this, CheckUpdateService.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter(CheckUpdateService.ACTION_CHECK_UPDATE);
        filter.addAction(LocalAsrDownloadService.ACTION_PROGRESS);
        filter.addAction(LocalAsrDownloadService.ACTION_DATA_CHANGED);
        filter.addAction("CWU_IME_BRODCAST_action_init_start");
        filter.addAction("CWU_IME_BRODCAST_action_init_end");
        // Unregistered in onPause, so broadcasts sent while paused are missed; the three refresh
        // calls below make up for them.
        registerReceiver(receiver, filter);
        refreshStatus();
        refreshOfflineData();
        refreshDownloadState();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(receiver);
    }

    /**
     * Installed data that isn't loaded asks whether to load it; the delete entry asks whether to
     * delete the data.
     */
    @Override
    public void onClick(View view) {
        // Compared by reference because deleteView and installedView share this listener; the
        // download entry has its own.
        if (view == deleteView) {
            confirm("删除离线数据？", new DismissAndStartDeleteListener(this));
        } else if (!speechEngine.isLoaded()) {
            // The name is read when the dialog opens, not when it is confirmed.
            confirm("加载离线数据？", new DismissAndLoadListener(this,
                    speechEngine.getOfflineDataInfo().name));
        }
    }

    private void confirm(String message, DialogInterface.OnClickListener sure) {
        // The negative button always gets a plain dismiss listener; only the positive one is the
        // caller's.
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(R.string.sure, sure)
                .setNegativeButton(R.string.cancel, new DismissOnlyListener(this)).show();
    }

    final void refreshStatus() {
        // Order matters: an unsupported ABI wins over every other state and a loaded engine wins
        // over initStatus, so status 2 without loaded data shows the plain not-started text.
        if (!SpeechEngine.isSupported()) {
            statusView.setText("本手机不支持离线识别");
        } else if (speechEngine.isLoaded()) {
            statusView.setText("离线识别已启动");
        } else if (speechEngine.getInitStatus() == 1) {
            statusView.setText("离线识别未启动，使用在线识别");
        } else {
            statusView.setText("离线识别未启动");
        }
    }

    /**
     * Installed data shows its version and the delete entry. The download entry shows while no
     * data is installed or while the update indicator does.
     */
    final void refreshOfflineData() {
        String version = speechEngine.getOfflineDataInfo().version;
        // A folder without a version counts as not installed.
        boolean installed = !TextUtils.isEmpty(version);
        installedView.setText("已安装离线数据 " + version);
        installedView.setVisibility(installed ? View.VISIBLE : View.INVISIBLE);
        deleteView.setVisibility(installed ? View.VISIBLE : View.INVISIBLE);
        // Example: version "2" with the indicator hidden hides the download entry, and once the
        // indicator shows it appears again; this reads the indicator, so it must run after the
        // indicator's visibility is set.
        downloadView.setVisibility(!installed
                || updateIndicator.getVisibility() == View.VISIBLE ? View.VISIBLE
                : View.INVISIBLE);
    }

    final void refreshDownloadState() {
        int percentage = LocalAsrDownloadService.percentage;
        // -1 is the only idle value; 0 through 100 show the running percentage.
        downloadText.setText(percentage < 0 ? "下载离线数据" : "正在下载 " + percentage + "%");
    }

    final void deleteOfflineData() {
        new OfflineDataDeleteTask(this).execute(new String[0]);
    }

    /**
     * name goes only to the log; the task receives just this activity.
     */
    final void loadOfflinePackage(String name) {
        Logger.logInfo("加载离线包 " + name);
        new OfflinePackageLoadTask(this).execute(new Object[0]);
    }
}

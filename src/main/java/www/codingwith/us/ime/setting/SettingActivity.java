/*
 * Builds the input method's settings screen from R.xml.preference_setting and wires each
 * preference to a handler. This class takes clicks and the quick-delete toggle, while
 * ListSyncChangeListener and LoadModelChangeListener handle the two checkboxes. Background tasks
 * reach back into syncPreference and loadModelPreference and show dialogs 0 and 1, whose text
 * comes from onCreateDialog. On each resume the screen sends the user to GuideActivity unless this
 * input method is the default. It registers SettingReceiver in onResume and unregisters it in
 * onPause.
 */
package www.codingwith.us.ime.setting;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.umeng.fb.NotificationType;
import com.umeng.fb.UMFeedbackService;
import com.umeng.update.UmengUpdateAgent;

import java.util.List;

import www.codingwith.us.ime.App;
import www.codingwith.us.ime.GuideActivity;
import www.codingwith.us.ime.R;
import www.codingwith.us.ime.SpeechEngine;
import www.codingwith.us.ime.activity.AppAboutActivity;
import www.codingwith.us.ime.activity.AppShareActivity;
import www.codingwith.us.ime.bwwasw.core.proxy.ProxyManager;
import www.codingwith.us.ime.util.ImeInitializer;

public class SettingActivity extends PreferenceActivity implements
        Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

    private SpeechEngine speechEngine;
    private Preference localAsrPreference;
    /**
     * Package-visible because ListSyncTask disables and re-enables this checkbox around a sync.
     */
    CheckBoxPreference syncPreference;
    /**
     * Package-visible because LoadModelTask disables and re-enables this checkbox around a load.
     */
    CheckBoxPreference loadModelPreference;
    private Preference guidePreference;

    /**
     * Created together with the field, so the same instance is registered in onResume and
     * unregistered in onPause.
     */
    private BroadcastReceiver loadModelReceiver = new SettingReceiver(this);

    /**
     * Called from onResume and from SettingReceiver when model loading ends. When the engine is
     * unsupported, the click listener is also dropped, so the preference no longer opens
     * LocalAsrSettingActivity.
     */
    final void updateLocalAsrSummary() {
        if (SpeechEngine.isSupported()) {
            if (speechEngine.isLoaded()) {
                localAsrPreference.setSummary("已启动");
            } else {
                localAsrPreference.setSummary("未启动");
            }
        } else {
            localAsrPreference.setSummary("本手机不支持");
            localAsrPreference.setOnPreferenceClickListener(null);
        }
    }

    /**
     * Returns 0 when no enabled input method belongs to this package. It returns 1 when one does
     * but its id is not the system default, and 2 when it is the default.
     */
    private int getImeStatus() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        List<InputMethodInfo> lstInput = imm.getEnabledInputMethodList();
        boolean enabled = false, isDefault = false;
        for (int i = 0; i < lstInput.size(); i++) {
            InputMethodInfo imi = lstInput.get(i);
            if (imi.getPackageName().equalsIgnoreCase(this.getPackageName())) {
                enabled = true;
                String id = Settings.Secure.getString(
                        this.getContentResolver(),
                        Settings.Secure.DEFAULT_INPUT_METHOD);
                if (imi.getId().equalsIgnoreCase(id)) {
                    isDefault = true;
                }
                // Only the first enabled entry from this package is compared with the default.
                break;
            }
        }

        if (enabled == false)
            return 0;
        if (isDefault == false)
            return 1;
        return 2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = App.getContext();

        // Initializes the IME with the application context before any preference is loaded.
        ImeInitializer.getInstance();
        ImeInitializer.init(context);

        UMFeedbackService.enableNewReplyNotification(this,
                NotificationType.AlertDialog);
        this.addPreferencesFromResource(R.xml.preference_setting);
        speechEngine = SpeechEngine.getInstance();
        guidePreference = this
                .findPreference(context.getString(R.string.setting_check_guide));
        guidePreference.setOnPreferenceClickListener(this);
        this.findPreference(context.getString(R.string.setting_feedback))
                .setOnPreferenceClickListener(this);

        // The version entry is given a listener and then removed from the screen, so it is not
        // shown here.
        this.findPreference(context.getString(R.string.setting_version))
                .setOnPreferenceClickListener(this);
        this.getPreferenceScreen().removePreference(
                this.findPreference(context
                        .getString(R.string.setting_version)));

        localAsrPreference = this.findPreference(context
                .getString(R.string.setting_local_asr));
        localAsrPreference.setOnPreferenceClickListener(this);

        syncPreference = (CheckBoxPreference) this.findPreference(context
                .getString(R.string.setting_list_sync));
        syncPreference.setOnPreferenceChangeListener(new ListSyncChangeListener(
                this));

        this.findPreference(context.getString(R.string.setting_quick_delete))
                .setOnPreferenceChangeListener(this);

        this.findPreference(context.getString(R.string.setting_ime_share))
                .setOnPreferenceClickListener(this);
        this.findPreference(context.getString(R.string.setting_about))
                .setOnPreferenceClickListener(this);

        // 加载模型
        loadModelPreference = (CheckBoxPreference) this
                .findPreference(context
                        .getString(R.string.setting_config_load_model));
        loadModelPreference
                .setOnPreferenceChangeListener(new LoadModelChangeListener(this));
        // Below API level 9 the load-model checkbox is taken off the screen, but its field and
        // listener stay set.
        if (Build.VERSION.SDK_INT < 9) {
            this.getPreferenceScreen().removePreference(loadModelPreference);
        }

        // 隐藏设置
        this.getPreferenceScreen().removePreference(
                this.findPreference(context
                        .getString(R.string.setting_local_asr)));
        // Both the local recognition entry and the list-sync entry are removed from the screen
        // after their listeners were attached, and the fields still refer to them.
        this.getPreferenceScreen().removePreference(
                this.findPreference(context
                        .getString(R.string.setting_list_sync)));

        ProxyManager.install(this);
    }

    @Override
    @Deprecated
    protected Dialog onCreateDialog(int id, Bundle args) {
        // Ids 0 and 1 come from LoadModelTask and ListSyncTask. Any other id gets a titled dialog
        // with no message.
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setTitle("稍候");
        switch (id) {
        case 0: {
            dialog.setMessage("正在加载手写识别引擎...");
            break;
        }
        case 1: {
            dialog.setMessage("正在加载用户数据...");
            break;
        }
        }
        return dialog;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must stay paired with the registration in onResume, because unregistering a receiver
        // that is not registered throws IllegalArgumentException.
        this.unregisterReceiver(loadModelReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 有输入法，去除设置向导
        if (getImeStatus() != 2) {
            // This runs on every resume, so the guide opens again each time the user returns while
            // this input method is not the default.
            this.startActivity(new Intent(this, GuideActivity.class));
        } else {
            // Once this input method is the default, the guide entry is removed, and later resumes
            // find it already gone.
            getPreferenceScreen().removePreference(guidePreference);
        }
        updateLocalAsrSummary();
        IntentFilter filter = new IntentFilter();
        // Only the load-model-end action is registered, and it is the one action SettingReceiver
        // handles.
        filter.addAction("CWU_IME_BRODCAST_action_load_model_end");
        this.registerReceiver(loadModelReceiver, filter);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Only the quick-delete key returns true. A change to any other preference routed here
        // would not be saved.
        boolean result = false;
        String key = preference.getKey();
        if (this.getString(R.string.setting_quick_delete).equalsIgnoreCase(key)) {
            // The repeat-delete and quick-speed entries are enabled only while quick delete is on.
            this.findPreference(
                    this.getString(R.string.setting_config_delete_repeat))
                    .setEnabled((Boolean) newValue);
            this.findPreference(this.getString(R.string.setting_quick_speed))
                    .setEnabled((Boolean) newValue);
            result = true;
        }
        return result;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        String key = preference.getKey();
        if (this.getString(R.string.setting_feedback).equalsIgnoreCase(key)) {
            UMFeedbackService.openUmengFeedbackSDK(this);
        } else if (this.getString(R.string.setting_version).equalsIgnoreCase(
                key)) {
            // With auto popup off, UpdateResponseListener chooses the dialog or toast for each
            // result status.
            UmengUpdateAgent.update(this);
            UmengUpdateAgent.setUpdateAutoPopup(false);
            UmengUpdateAgent
                    .setUpdateListener(new UpdateResponseListener(this));
        } else if (this.getString(R.string.setting_config)
                .equalsIgnoreCase(key)) {
            // 不处理
        } else if (this.getString(R.string.setting_check_guide)
                .equalsIgnoreCase(key)) {
            // This is the same test as in onResume. If this input method is not yet the default,
            // the guide opens again; otherwise a toast joins the intro and input method strings.
            int iImeStatus = getImeStatus();
            if (iImeStatus != 2) {
                this.startActivity(new Intent(this, GuideActivity.class));
            } else {
                StringBuilder sbTips = new StringBuilder();
                sbTips.append(getString(R.string.im_set_intro));
                sbTips.append(getString(R.string.setting_input_method));
                String strMessage = sbTips.toString();
                if (!TextUtils.isEmpty(strMessage)) {
                    Toast toast = Toast.makeText(App.getContext(), strMessage,
                            Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        } else if (this.getString(R.string.setting_local_asr).equalsIgnoreCase(
                key)) {
            Intent intent = new Intent(this, LocalAsrSettingActivity.class);
            this.startActivity(intent);
        } else if (this.getString(R.string.setting_ime_share)
                .equalsIgnoreCase(key)) {
            this.startActivity(new Intent(this, AppShareActivity.class));
        } else if (this.getString(R.string.setting_about).equalsIgnoreCase(key)) {
            this.startActivity(new Intent(this, AppAboutActivity.class));

        }
        // Returns false for every key, so the click is not marked as handled.
        return false;
    }

}

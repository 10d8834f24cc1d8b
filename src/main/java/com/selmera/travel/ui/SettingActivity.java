/*
 * Builds and runs the settings screen: onCreate picks a menu list based on
 * LanguageConfig.language, binds it to a ListView and wires the back button plus a data updater
 * and an app updater. onItemClick maps each list position to an action: opening another activity,
 * starting an update check, setting a static search mode, showing a logout confirmation or
 * finishing. The activity registers itself as the callback for both updaters, and the callback
 * methods below react by changing the title text, showing messages through messageHelper or
 * opening dialogs. warningDialog and confirmDialog hold dialogs opened by those paths, and onPause
 * dismisses both. The order of menuItems must match the position cases in onItemClick for each
 * language.
 */
package com.selmera.travel.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selmera.adapter.SettingItemAdapter;
import com.selmera.busappoint.BusAppointActivity;
import com.selmera.install.InstallLine;
import com.selmera.language.LanguageConfig;
import com.selmera.pushmessage.showPushMessageActivity;
import com.selmera.travel.AppUpdater;
import com.selmera.travel.R;
import com.selmera.travel.AppUpdateListener;
import com.selmera.travel.UpdateCallback2;
import com.selmera.travel.UpdateManager;
import com.selmera.ui.ActivityStack;
import com.selmera.ui.ToastManager;

import java.io.File;

/**
 * <p/>
 * 系统设置页面
 * <p/>
 * a. 检查更新地图数据和软件
 * <p/>
 * b. 反馈意见
 * <p/>
 * c. 关于
 */
public class SettingActivity extends Activity implements View.OnClickListener,
        AppUpdateListener, UpdateCallback2, AdapterView.OnItemClickListener {
    private SharedPreferences packagePreferences;

    private Handler handler = new SettingHandler(this);

    /**
     * 设置项列表
     */
    private ListView settingList = null;

    private LinearLayout settingLayout = null;

    private CheckBox checkBox = null;

    /**
     * Labels shown in settingList; a label's array index is the position onItemClick receives, so
     * reordering this array changes which action a row triggers.
     */
    private String menuItems[] = null;

    /**
     * Holds the network-error dialog opened by showNetworkError so onPause can dismiss it.
     */
    private AlertDialog warningDialog = null;

    /**
     * Holds whichever confirmation was opened last, either the data update prompt or the logout
     * question; an older one is no longer referenced once replaced.
     */
    private AlertDialog confirmDialog = null;

    private Toast toast = null;

    private ToastManager messageHelper;
    private AppUpdater appUpdater;

    UpdateManager dataUpdater;

    private Button appointButton;
    SharedPreferences preferences;

    private Button backButton;

    /**
     * (非 Javadoc)
     *
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this call has to stay
        // ahead of setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        // 设置屏幕样式，及初始化各种组件
        setContentView(R.layout.settting_layout_without_voice_check);
        ActivityStack.addActivity(this);

        // Any language other than "en" gets 13 rows. "en" gets 8, leaving out bus appointment, bus
        // query, operating instructions, change password and cancel auto-login. For example,
        // manual data update is row 2 in the long list and row 0 in the short one.
        if (!LanguageConfig.language.equals("en")) {
            menuItems = new String[]{
                    getString(R.string.setting_page_bus_appoint),
                    getString(R.string.bus_query),
                    getString(R.string.setting_page_hand_update_data),
                    getString(R.string.setting_page_software_update),
                    getString(R.string.setting_page_aleady_install_line),
                    getString(R.string.setting_page_feedback),
                    getString(R.string.setting_page_push_message),
                    getString(R.string.setting_page_about),
                    getString(R.string.setting_page_license_agreement),
                    getString(R.string.setting_page_operating_instructions),
                    getString(R.string.setting_page_changpwd),
                    getString(R.string.setting_page_cancelautologin),
                    getString(R.string.setting_page_out)};
        } else {
            menuItems = new String[]{
                    getString(R.string.setting_page_hand_update_data),
                    getString(R.string.setting_page_software_update),
                    getString(R.string.setting_page_aleady_install_line),
                    getString(R.string.setting_page_feedback),
                    getString(R.string.setting_page_push_message),
                    getString(R.string.setting_page_about),
                    getString(R.string.setting_page_license_agreement),
                    getString(R.string.setting_page_out)};
        }

        // Created before any show or cancelAll call; onClick, onKeyDown and onPause all use it
        // without a null check.
        messageHelper = new ToastManager();
        settingLayout = (LinearLayout) findViewById(R.id.setting_layout);

        settingList = (ListView) findViewById(R.id.setting_listview);
        // The adapter is built from menuItems, so list positions line up one-to-one with array
        // indices.
        settingList.setAdapter(new SettingItemAdapter(this, menuItems));
        settingList.setOnItemClickListener(this);

        backButton = (Button) findViewById(R.id.back_button);
        backButton.setOnClickListener(this);

        Button settingButton = (Button) findViewById(R.id.setting_button);
        // INVISIBLE keeps the button's space in the layout, while the GONE appoint button below
        // takes no space.
        settingButton.setVisibility(View.INVISIBLE);

        appointButton = (Button) findViewById(R.id.appoint_button);
        appointButton.setVisibility(View.GONE);

        // 管理检查更新数据
        dataUpdater = new UpdateManager(this);
        // Both callbacks are set before any row can be clicked, so results of checkUpdate always
        // have a target.
        dataUpdater.setCallback(this);

        // 管理检查更新应用
        appUpdater = new AppUpdater(this);
        appUpdater.setCallback(this);
        // fromWhere is static, so this value is shared across instances and is written again each
        // time this screen is created.
        AppUpdater.fromWhere = 0;

        // Preferences file named after the package, readable only by this app (MODE_PRIVATE).
        this.packagePreferences = this.getSharedPreferences(
                this.getPackageName(), Context.MODE_PRIVATE);

        messageHelper.show(this, getString(R.string.setting_page));
    }

    /*
     * 按下按钮时触发的事件
     */
    @Override
    public void onClick(View v) {
        // Only the back button is handled; clicks from any other view fall through and do nothing.
        switch (v.getId()) {
            case R.id.back_button:
                messageHelper.cancelAll();
                this.finish();
                return;
            default:
                break;
        }
    }

    /**
     * (非 Javadoc)
     *
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 响应back键
        switch (keyCode) {
            // The back key clears pending messages before finishing and returns true, so the event
            // is consumed and the default back handling does not also run.
            case KeyEvent.KEYCODE_BACK:
                messageHelper.cancelAll();
                finish();
                return true;
            default:
                break;
        }
        // Only keys other than back reach this line, so it returns whatever the default handling
        // returns.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    /**
     * 设置项列表的单击响应
     * <p/>
     * 目前主要是根据该响应分别调用检查更新功能，以及其他设置项的设置交互对页面
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long defineId) {
        Intent intent;
        if (!LanguageConfig.language.equals("en")) {
            // Positions follow the 13-entry menuItems order built in onCreate for non-"en"
            // languages.
            switch (position) {
                case 1:// 巴士查询
                    if (toast != null) {
                        toast.cancel();
                    }
                    // searchMode is a static field on another activity, set here just before this
                    // screen closes.
                    AnyWolkingActivity.searchMode = 1;
                    SettingActivity.this.finish();
                    break;
                case 0:
                    intent = new Intent(this, BusAppointActivity.class);
                    // With CLEAR_TOP, if the target activity is already in the task, the
                    // activities above it are cleared and that instance is brought forward instead
                    // of stacking a new copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    break;

                case 4:
                    intent = new Intent(this, InstallLine.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    break;
                case 2:
                    // 检查地图数据是否更新
                    if (toast != null) {
                        toast.cancel();
                    }
                    messageHelper.show(this,
                            getString(R.string.update_data_checking));
                    // The check runs through UpdateManager; its outcome comes back through the
                    // callback methods below rather than as a return value.
                    this.dataUpdater.checkUpdate();
                    break;
                case 3:
                    // 检查程序是否更新
                    if (toast != null) {
                        toast.cancel();
                    }
                    messageHelper.show(this,
                            getString(R.string.update_app_checking));
                    // Result is reported back through callbacks such as onAppIsNewest or
                    // onApkDownloaded.
                    this.appUpdater.checkUpdate();
                    break;
                case 5:
                    // 点击意见反馈
                    intent = new Intent(this, FeedbackActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    break;
                case 6:
                    // 推送消息中心
                    intent = new Intent(this, showPushMessageActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    break;
                case 7:
                    // 关于我们
                    intent = new Intent(this, AboutOurActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    break;
                case 8:
                    // 许可声明
                    intent = new Intent(this, CommonslicensedActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    break;
                case 9:
                    // 使用说明
                    intent = new Intent(this, OperatingInstructionsActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    break;
                case 10:
                    // 修改密码
                    intent = new Intent(this, ChangePasswordActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    break;
                case 11:
                    // 注销账号
                    confirmDialog = new AlertDialog.Builder(
                            SettingActivity.this).setTitle("注销账号")
                            .setMessage("您确定要注销账号吗？")
                            .setPositiveButton("确定", new LogoutClickListener2(this))
                            .setNegativeButton("取消", new CancelLogoutListener(this))
                            .show();

                    break;
                case 12:
                    if (toast != null) {
                        toast.cancel();
                    }
                    // The message is shown and the activity finishes right away.
                    messageHelper.show(this, getString(R.string.back));
                    this.finish();
                    break;
                default:
                    break;
            }
        } else {
            // Positions follow the 8-entry "en" menuItems order, so the same action sits at a
            // different index than in the branch above, for example about at 5 here and at 7
            // there.
            switch (position) {
                case 2:
                    // 点击线路
                    intent = new Intent(this, InstallLine.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    break;
                case 0:
                    // 检查地图数据是否更新
                    if (toast != null) {
                        toast.cancel();
                    }
                    messageHelper.show(this,
                            getString(R.string.update_data_checking));
                    this.dataUpdater.checkUpdate();
                    break;
                case 1:
                    // 检查程序是否更新
                    if (toast != null) {
                        toast.cancel();
                    }
                    messageHelper.show(this,
                            getString(R.string.update_app_checking));
                    this.appUpdater.checkUpdate();
                    break;

                case 6:
                    // 许可声明
                    intent = new Intent(this, CommonslicensedActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    break;
                case 3:
                    // 点击意见反馈
                    intent = new Intent(this, FeedbackActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    break;
                case 4:
                    // 推送消息中心
                    intent = new Intent(this, showPushMessageActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    break;
                case 5:
                    // 关于我们
                    intent = new Intent(this, AboutOurActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    break;
                case 7:
                    if (toast != null) {
                        toast.cancel();
                    }
                    messageHelper.show(this, getString(R.string.back));
                    this.finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onStart() {

        super.onStart();

    }

    /**
     * 界面暂停，这时用dialog的方式弹出的确认信息，可以主动结束掉
     *
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        // Dialogs belong to this activity's window; dismissing them when pausing keeps them from
        // outliving the activity if it finishes.
        if (this.warningDialog != null) {
            this.warningDialog.dismiss();
        }
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
        // Runs before super.onPause so no queued message stays on screen once this page is left.
        messageHelper.cancelAll();

        super.onPause();
    }

    /**
     * 更新回调的实现
     * <p/>
     * 标识正在更新数据
     */
    @Override
    public final void showLoading() {
        ((TextView) findViewById(R.id.title_text))
                .setText(getString(R.string.updating_data));
    }

    /**
     * 更新回调的实现
     * <p/>
     * 提醒用户是否真的进行数据更新
     * <p/>
     * 这里弹出一个对话框，让用户做选择
     */
    @Override
    public final void showUpdatePrompt(boolean showProgress) {
        // Called by the updater when new data is available and user consent is needed before
        // downloading.
        if (toast != null) {
            toast.cancel();
        }

        // 弹出一个对话框，让用户做选择
        confirmDialog = new AlertDialog.Builder(this)
                .setTitle(
                        getString(R.string.open_network_to_update_data_warning_title))
                .setMessage(getString(R.string.update_data_warning))
                .setPositiveButton(
                        getString(R.string.button_text_update),
                        new SetFlagClickListener(this, showProgress))
                .setNegativeButton(getString(R.string.button_text_no_update),
                        new CancelClearDialogListener(this)).show();
    }

    /**
     * 更新回调的实现
     * <p/>
     * 弹出提示打开网络的对话框
     */
    @Override
    public final void showNetworkError() {
        if (toast != null) {
            toast.cancel();
        }

        // Opened when an update check cannot reach the network; both buttons only close the dialog
        // through their listeners.
        this.warningDialog = new AlertDialog.Builder(this)
                .setTitle(
                        getString(R.string.open_network_to_update_data_warning_title))
                .setMessage(
                        getString(R.string.open_network_to_update_data_warning))
                .setPositiveButton(getString(R.string.button_text_ok),
                        new NoOpDialogListener(this))
                .setNegativeButton(getString(R.string.button_text_cancel),
                        new CancelDialogListener(this)).show();
    }

    /**
     * 更新回调的实现：数据更新完成
     */
    @Override
    public final void onDownloadDone() {
        ((TextView) findViewById(R.id.title_text))
                .setText(getString(R.string.setting_page));
        // Restores the normal title that showLoading replaced while the download ran.
        if (toast != null) {
            toast.cancel();
        }

        // Confirms that the map data download has finished.
        messageHelper.show(this, getString(R.string.update_data_complete));
    }

    /**
     * 更新回调的实现
     */
    @Override
    public final void onCancel() {
    }

    /**
     * 更新回调的实现
     */
    @Override
    public final void onNoUpdate() {
        // 数据无需更新
        ((TextView) findViewById(R.id.title_text))
                .setText(getString(R.string.setting_page));
        // Called when the data check finds nothing newer; the title is reset here as in
        // onDownloadDone.
        if (toast != null) {
            toast.cancel();
        }

        // Tells the user the local data is already current.
        messageHelper.show(this, getString(R.string.data_is_newest));
    }

    /**
     * 更新回调的实现：软件已是最新版本
     */
    @Override
    public final void onAppIsNewest() {
        // App-version counterpart of onNoUpdate; the title text is not changed here.
        if (toast != null) {
            toast.cancel();
        }

        // Reported when the app check finds no newer version.
        this.messageHelper.show(this, getString(R.string.app_is_newest));
    }

    /**
     * 更新回调的实现
     * <p/>
     * 已下载的安装包存在时启动安装
     */
    @Override
    public final void onApkDownloaded(String fileName) {
        // The path is built by string concatenation. For a fileName "x.apk" it becomes the
        // external storage root, then "/selmera/x.apk".
        String pathToSave = Environment.getExternalStorageDirectory() + "/";
        String mPathToSave = pathToSave + "selmera/" + fileName;
        File mFile = new File(mPathToSave);
        // If the file is not there, nothing is launched and no message is shown.
        if (mFile.exists()) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            // ACTION_VIEW with the Android package-archive MIME type hands the file to the system
            // package installer.
            i.setDataAndType(Uri.parse("file://" + mFile.toString()),
                    "application/vnd.android.package-archive");
            startActivity(i);
        }
    }

    /**
     * 更新回调的实现：数据更新失败
     */
    @Override
    public final void hideLoading() {
        ((TextView) findViewById(R.id.title_text))
                .setText(getString(R.string.setting_title));
        // Despite its name, this reports a failed data update. It sets the title to setting_title
        // rather than the setting_page text that the other callbacks restore.
        if (toast != null) {
            toast.cancel();
        }

        // Shows the data-update failure text after the title is reset.
        messageHelper.show(this, getString(R.string.update_data_failure));
    }
}

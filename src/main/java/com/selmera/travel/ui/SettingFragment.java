/*
 * Settings screen that binds nine rows of its layout to a single click handler and serves as the
 * callback for both an UpdateManager and an AppUpdater. Most rows open another activity with
 * FLAG_ACTIVITY_CLEAR_TOP; the data-update and version rows show a toast and start a check whose
 * result returns through the callback methods. Those callbacks rewrite the title text, show toasts
 * through a shared ToastManager, or build custom-layout dialogs whose buttons use the Confirm and
 * Cancel listener classes. createView has to run before any callback, because it creates
 * rootView2, toaster and both updaters; onPause closes open dialogs and toasts.
 */
package com.selmera.travel.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selmera.travel.AppUpdater;
import com.selmera.travel.R;
import com.selmera.travel.AppUpdateListener;
import com.selmera.travel.UpdateCallback2;
import com.selmera.travel.UpdateManager;
import com.selmera.ui.ToastManager;

import java.io.File;

/**
 * Implements the row click listener and both update-callback interfaces itself, so the fragment is
 * what gets passed to setOnClickListener and setCallback.
 */
public final class SettingFragment extends CachedViewFragment implements View.OnClickListener, AppUpdateListener, UpdateCallback2
{
    /**
     * Created in createView; used for every status toast here and cleared in onPause.
     */
    private ToastManager toaster;
    /**
     * Inflated root; several callbacks rewrite its title_text view to show update progress.
     */
    private View rootView2;
    private SharedPreferences prefs;

    private CheckBox voiceCheckBox = null;

    /**
     * Latest prompt built by showUpdatePrompt, kept so onPause can dismiss it.
     */
    private AlertDialog updateDialog = null;
    /**
     * Latest dialog built by showNetworkError, kept so onPause can dismiss it.
     */
    private AlertDialog networkDialog = null;
    private Toast toast = null;


    @Override
    public void showLoading() {
        ((TextView) rootView2.findViewById(R.id.title_text)).setText(getString(R.string.updating_data));
    }

    @Override
    public void showUpdatePrompt(boolean allow) {
        if (toast != null) { toast.cancel(); }

        AlertDialog alertDialog = updateDialog = new AlertDialog.Builder(getActivity()).create();
        // show() runs before setContentView so that the AlertDialog installs its own layout first
        // and dialog_normal_layout then replaces it; the reverse order would let the default
        // layout cover the custom one.
        alertDialog.show();
        Window mWindow = alertDialog.getWindow();
        mWindow.setContentView(R.layout.dialog_normal_layout);
        TextView title = (TextView) mWindow.findViewById(R.id.title);
        TextView message = (TextView) mWindow.findViewById(R.id.message);
        Button positiveButton = (Button) mWindow.findViewById(R.id.positiveButton);
        Button negativeButton = (Button) mWindow.findViewById(R.id.negativeButton);
        title.setText(getString(R.string.open_network_to_update_data_warning_title));
        message.setText(getString(R.string.update_data_warning));
        // The allow flag is not used here; ConfirmUpdateDataListener carries it and hands it to
        // updateManager.allowDataUpdate only when the positive button is clicked.
        positiveButton.setOnClickListener(new ConfirmUpdateDataListener(this, alertDialog, allow));
        // Declining only dismisses the dialog; the update manager is not told.
        negativeButton.setOnClickListener(new CancelUpdateDataListener(this, alertDialog));
    }

    @Override
    public void showNetworkError() {
        if (toast != null) { toast.cancel(); }
        AlertDialog alertDialog = networkDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.show();
        Window mWindow = alertDialog.getWindow();
        mWindow.setContentView(R.layout.dialog_normal_layout);
        TextView title = (TextView) mWindow.findViewById(R.id.title);
        TextView message = (TextView) mWindow.findViewById(R.id.message);
        Button positiveButton = (Button) mWindow.findViewById(R.id.positiveButton);
        Button negativeButton = (Button) mWindow.findViewById(R.id.negativeButton);
        title.setText(getString(R.string.open_network_to_update_data_warning_title));
        message.setText(getString(R.string.open_network_to_update_data_warning));
        positiveButton.setOnClickListener(new ConfirmOpenNetworkListener(this, alertDialog));
        negativeButton.setOnClickListener(new CancelOpenNetworkListener(this, alertDialog));
    }

    @Override
    public void onDownloadDone() {
        ((TextView) rootView2.findViewById(R.id.title_text)).setText(getString(R.string.setting_page));
        if (toast != null) { toast.cancel(); }
        toaster.show(getActivity(),getString(R.string.update_data_complete));
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        rootView2 = inflater.inflate(R.layout.settting_layout_without_voice_check,null);
        // The toaster has to exist before the toast at the end of this method and before any
        // callback uses it.
        toaster = new ToastManager();

        LinearLayout settingLine_but = (LinearLayout) rootView2.findViewById(R.id.settingLine_but);//设置线路
        LinearLayout installed_but = (LinearLayout) rootView2.findViewById(R.id.installed_but);//已设线路

        LinearLayout manualUpdateData_but = (LinearLayout) rootView2.findViewById(R.id.manualUpdateData_but);//更新数据
        LinearLayout versionsUpdate_but = (LinearLayout) rootView2.findViewById(R.id.versionsUpdate_but);//版本更新
        LinearLayout informationPush_but = (LinearLayout) rootView2.findViewById(R.id.newestMessage_but);//最新消息

        LinearLayout feedBack_but = (LinearLayout) rootView2.findViewById(R.id.feedBack_but);//意见反馈
        LinearLayout operatingExplain_but = (LinearLayout) rootView2.findViewById(R.id.operatingExplain_but);//操作说明
        LinearLayout protocolPermission_but = (LinearLayout) rootView2.findViewById(R.id.protocolPermission_but);//协议授权

        LinearLayout aboutUs_but = (LinearLayout) rootView2.findViewById(R.id.aboutUs_but);//关于我们

        // Every row uses the fragment as its listener; onClick tells them apart by view id.
        settingLine_but.setOnClickListener(this);
        installed_but.setOnClickListener(this);

        manualUpdateData_but.setOnClickListener(this);
        versionsUpdate_but.setOnClickListener(this);
        informationPush_but.setOnClickListener(this);

        feedBack_but.setOnClickListener(this);
        operatingExplain_but.setOnClickListener(this);
        protocolPermission_but.setOnClickListener(this);

        aboutUs_but.setOnClickListener(this);


        // Both updaters get the hosting activity and report back to this fragment; each createView
        // call makes new instances and replaces the earlier ones.
        updateManager = new UpdateManager(getActivity());
        updateManager.setCallback(this);
        appUpdater = new AppUpdater(getActivity());
        appUpdater.setCallback(this);
        // fromWhere is static, so this assignment is seen by every AppUpdater, not only the one
        // created above.
        AppUpdater.fromWhere = 0;
        prefs = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
        toaster.show(getActivity(), getString(R.string.setting_page));
        return rootView2;
    }

    /**
     * Looks for the downloaded installer under selmera/ on external storage and opens it with
     * the package installer if it exists.
     */
    @Override
    public void onApkDownloaded(String fileName) {
        String mDirToRead = Environment.getExternalStorageDirectory() + "/"; // 安装包所在目录
        // Example: for app.apk on storage at /sdcard the path becomes /sdcard/selmera/app.apk.
        String mPathToSave = mDirToRead + "selmera/" + fileName;
        File file = new File(mPathToSave);
        // When the file is missing nothing happens and no message is shown.
        if (file.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse("file://" + file.toString()),
                    "application/vnd.android.package-archive");
            startActivity(intent);
        }
    }

    @Override
    public void onAppIsNewest() {
        if (toast != null) { toast.cancel(); }
        toaster.show(getActivity(), getString(R.string.app_is_newest));
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void hideLoading() {
        ((TextView) rootView2.findViewById(R.id.title_text)).setText(getString(R.string.setting_title));
        if (toast != null) { toast.cancel(); }
        toaster.show(getActivity(), getString(R.string.update_data_failure));
    }

    @Override
    public void onNoUpdate() {
        ((TextView) rootView2.findViewById(R.id.title_text)).setText(getString(R.string.setting_page));
        if (toast != null) { toast.cancel(); }
        toaster.show(getActivity(), getString(R.string.data_is_newest));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        if (updateDialog != null) { updateDialog.dismiss(); }
        if (networkDialog != null) { networkDialog.dismiss(); }
        toaster.cancelAll();
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        Intent intent;

        switch (v.getId()) {
            case R.id.settingLine_but: //设置线路
                intent = new Intent(getActivity(), com.selmera.busappoint.BusAppointActivity.class);
                // CLEAR_TOP, used on every navigation row, finishes the screens above an existing
                // instance of the target activity instead of adding a second copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.installed_but: //已设线路
                intent = new Intent(getActivity(), com.selmera.install.InstallLine.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;

            case R.id.manualUpdateData_but:
                if (toast != null) { toast.cancel(); }
                toaster.show(getActivity(), getString(R.string.update_data_checking));
                // This only starts the check; its outcome returns through the callback methods
                // registered in createView.
                updateManager.checkUpdate();
                break;
            case R.id.versionsUpdate_but: //版本更新
                if (toast != null) { toast.cancel(); }
                toaster.show(getActivity(), getString(R.string.update_app_checking));
                // The outcome comes back through onAppIsNewest, onApkDownloaded or onCancel.
                appUpdater.checkUpdate();
                break;
            case R.id.newestMessage_but: //最新消息
                intent = new Intent(getActivity(), com.selmera.pushmessage.showPushMessageActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;

            case R.id.feedBack_but: //意见反馈
                intent = new Intent(getActivity(), FeedbackActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.operatingExplain_but: //操作说明
                intent = new Intent(getActivity(), OperatingInstructionsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.protocolPermission_but: //协议授权
                intent = new Intent(getActivity(), CommonslicensedActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.aboutUs_but: //关于我们
                intent = new Intent(getActivity(), AboutOurActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
        }
    }


    /**
     * Package-private so ConfirmUpdateDataListener can call allowDataUpdate on it; set in
     * createView.
     */
    UpdateManager updateManager;
    /**
     * Set in createView and used only by the version-update row.
     */
    private AppUpdater appUpdater;
}

/*
 * Checks for a newer app build, drives the update dialogs and the APK download, and reports
 * outcomes through an AppUpdateListener. When the network is up, checkUpdate starts an
 * UpdateChecker, and its result arrives in onVersionResult. That method compares version codes and
 * either reports that the app is newest or shows a prompt whose buttons are handled by the
 * Update*Listener classes. Confirming calls startDownload, which uses the URL saved by
 * onVersionResult, and ApkDownloader reports back through onResult. setCallback must run before a
 * check, because these results call callback without a null test.
 */
package com.selmera.travel;

import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.widget.Toast;

import com.selmera.net.NetworkChecker;
import com.selmera.update.ApkDownloader;
import com.selmera.update.DownloadListener;
import com.selmera.update.UpdateChecker;
import com.selmera.update.UpdateListener;

public final class AppUpdater implements UpdateListener , DownloadListener {
    /**
     * Shared by all instances, this chooses what an offline check does: 0 shows a toast and a
     * dialog, 1 reports onCancel at once, and any other value, including the initial -1, does
     * nothing.
     */
    public static int fromWhere = -1;
    private ContextWrapper context;
    private NetworkChecker networkChecker;
    /**
     * Stays empty until onVersionResult sees a newer server version.
     */
    private String downloadUrl = "";
    AppUpdateListener callback;
    public AppUpdater(ContextWrapper paramContext) {
       context = paramContext;
       networkChecker = new NetworkChecker(paramContext);
    }

    private String getVersionName() {
        AppVersionInfo appVersionInfo = new AppVersionInfo(context);
        return appVersionInfo.getVersionName();
    }


    public void checkUpdate() {
         if(networkChecker.isConnected()){
             UpdateChecker updateChecker = new UpdateChecker();
             updateChecker.setListener(this);
             updateChecker.checkUpdate();
         } else {
             if (fromWhere == 0){
                 String version_name = getVersionName();
                 Toast.makeText(context, context.getString(R.string.setting_page_net_is_not_ok), Toast.LENGTH_SHORT).show();
                 AlertDialog.Builder builder = new AlertDialog.Builder(context);
                 builder.setTitle(context.getString(R.string.welcome_page_selmera_prompt));
                 builder.setMessage(context.getString(R.string.setting_page_current_version) + version_name + "," + context.getString(R.string.setting_page_net_is_not_ok));
                 // Both buttons dismiss and cancel the dialog, so each one ends in
                 // NetErrorCancelListener and callback.onCancel().
                 builder.setPositiveButton(context.getString(R.string.active_ensure), new NetErrorPositiveListener(this));
                 builder.setNegativeButton(context.getString(R.string.active_no_ensure), new NetErrorNegativeListener(this));
                 builder.setOnCancelListener(new NetErrorCancelListener(this));
                 builder.create().show();
             } else if (fromWhere == 1) {
                 callback.onCancel();
             }

         }
    }

    @Override
    public void onError() {}//这个方法是监听接口的，但我们不需要在这里实现

    @Override
    public void onVersionResult(int serverCode, String url) {
        // Equal codes count as up to date: a server code of 12 against an installed 11 opens the
        // prompt, while 11 against 11 goes to onAppIsNewest.
        int appCode = new AppVersionInfo(context).getVersionCode();
        if (serverCode > appCode) {
            downloadUrl = url;
            Toast.makeText(context, "检测到最新版本，是否立刻更新", Toast.LENGTH_SHORT).show();
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            dialog.setTitle("软件更新");
            dialog.setMessage("检测到最新版本，是否立刻更新");
            dialog.setPositiveButton("更新", new UpdateConfirmListener(this));
            dialog.setNegativeButton("暂不更新", new UpdateLaterListener(this));
            dialog.setOnCancelListener(new UpdateCancelListener(this));
            dialog.create().show();
            // Returning here keeps onAppIsNewest from also firing after the prompt is shown.
            return;
        }
        callback.onAppIsNewest();
    }

    public void setCallback(AppUpdateListener updateCallback){
     callback = updateCallback;
    }

    @Override
    public void onCancel() {
        callback.onCancel();
    }

    @Override
    public void onProgress(int i) {

    }

    @Override
    public void onResult(String result, final int code) {
        // Only the result string is passed on; code is ignored.
        callback.onApkDownloaded(result);
    }

    public void startDownload(){
        ApkDownloader apkDownloader = new ApkDownloader(context);
        apkDownloader.setCallback(this);
        // Saves the file as app_update.apk; if no newer version was found, downloadUrl is still
        // the empty string.
        apkDownloader.startUpdate(downloadUrl,"app_update.apk",0);
    }
}

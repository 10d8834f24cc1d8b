/*
 * Loads the stop and line databases off the UI thread while a progress dialog covers the screen,
 * then dismisses the dialog and binds the two search watchers. AsyncTask runs onPreExecute,
 * doInBackground and onPostExecute in that order, and the host's progressDialog field is shared
 * between the first and the last.
 */
package com.selmera.travel.ui;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.selmera.travel.R;

/**
 * 异步准备搜索数据
 */
final class BusSearchTask extends AsyncTask<Object, Object, Object>
{
    final BusSearchFragment2 host;

    BusSearchTask(BusSearchFragment2 fragment)
    {
        this.host = fragment;
    }

    @Override
    protected final Object doInBackground(Object... params)
    {
        // 加载站点数据库
        host.loadStopSiteDatabase();
        // 加载线路数据库
        host.loadLineDatabase();
        // 准备搜索
        BusSearchFragment2.enableHistory(host);
        // 准备完成
        return 0;
    }

    /**
     * Runs on the UI thread after loading; the watchers are bound only here, so typing before the
     * databases are loaded starts no search.
     */
    @Override
    protected final void onPostExecute(Object o)
    {
        // doInBackground returns 0, which autoboxes to Integer, so this cast holds.
        super.onPostExecute((Integer) o);
        // 关闭加载中对话框
        if (host.progressDialog != null)
        {
            host.progressDialog.dismiss();
            host.progressDialog.cancel();
            host.progressDialog = null;
        }
        // 绑定线路搜索事件
        host.bindLineSearchWatcher();
        // 绑定站点搜索事件
        host.bindStopSearchWatcher();
    }

    @Override
    protected final void onPreExecute()
    {
        // 先关闭原来的对话框
        if (host.progressDialog != null)
        {
            host.progressDialog.cancel();
            host.progressDialog = null;
        }
        // 创建新对话框
        host.progressDialog = new ProgressDialog(host.context);
        host.progressDialog.setMessage(host.getString(R.string.search_bus_page_preparing_data));
        // A failing show() is swallowed; the dialog stays in the field and is still configured
        // below.
        try {
            host.progressDialog.show();
        } catch (Exception ex) {
        }
        // 不允许在外部触摸以取消提示框
        host.progressDialog.setCanceledOnTouchOutside(false);
    }
}

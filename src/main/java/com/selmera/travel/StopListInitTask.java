/*
 * Runnable that copies the line databases, refreshes the loader, and then writes stopListVersion 0
 * into the package-named preferences, so getSavedVersion(3) no longer reports -1.
 */
package com.selmera.travel;

import android.content.Context;
import android.content.SharedPreferences;

import com.selmera.c.LineDatabaseLoader;

final class StopListInitTask implements Runnable
{
	final UpdateManager updater;
	StopListInitTask(UpdateManager manager)
	{
		this.updater = manager;
	}
	/**
	 * 初始化站点列表。
	 * 拷贝数据库文件并刷新后，将站点列表版本号设为0。
	 */
	@Override
	public final void run()
	{
		LineDatabaseLoader loader = new LineDatabaseLoader(updater.context);
		loader.copyLineDatabases();
		loader.refresh();
		SharedPreferences settings = updater.context.getSharedPreferences(updater.context.getPackageName(), Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = settings.edit();
    	// This write runs only after the copy and refresh return, so version 0 marks data that is
    	// already in place.
    	editor.putInt("stopListVersion", 0);
    	editor.commit();
	}
}

/*
 * Opens one stop-site database per city at version 1, holding stop_site_message with an ascending
 * index on city_id and stop_site_name for lookups by city and stop name. The file name is the
 * lowercased city id, with one leading "0" removed, followed by _stop_site_database.db.
 */
package com.selmera.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class StopSiteOpenHelper extends SQLiteOpenHelper {
	@Override
	public final void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS stop_site_message("+"_id INTEGER PRIMARY KEY AUTOINCREMENT,"+"city_id VARCHAR,"+"stop_site_name VARCHAR,"+"all_line_name VARCHAR"+")");
		db.execSQL("CREATE INDEX stop_site_index ON stop_site_message(city_id ASC,stop_site_name ASC)");
	}

	public StopSiteOpenHelper(Context context, String city_id_code) {
		//每个城市一个数据库，以小写的城市号（去掉开头的"0"）命名
		super(context, city_id_code.startsWith("0")?city_id_code.toLowerCase().substring(1)+"_stop_site_database.db":city_id_code.toLowerCase()+"_stop_site_database.db", null, 1);
	}
	
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("ALTER TABLE city_message ADD COLUMN other STRING");
	}
}

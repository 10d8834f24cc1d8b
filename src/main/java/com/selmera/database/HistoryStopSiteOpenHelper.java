/*
 * Creates history_search_stop_site_database.db at version 1, holding
 * history_search_stop_site_message. HistoryStopSiteDao inserts into its four columns in order and
 * reads them by name.
 */
package com.selmera.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class HistoryStopSiteOpenHelper extends SQLiteOpenHelper {
	@Override
	public final void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS makes the statement harmless when the table is already present.
		db.execSQL("CREATE TABLE IF NOT EXISTS history_search_stop_site_message("+"_id INTEGER PRIMARY KEY AUTOINCREMENT,"+"city_id VARCHAR,"+"stop_site_name VARCHAR,"+"all_line_name VARCHAR)");
	}

	public HistoryStopSiteOpenHelper(Context context) {
		super(context, "history_search_stop_site_database.db", null, 1);
	}
	
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("ALTER TABLE city_message ADD COLUMN other STRING");
	}
}

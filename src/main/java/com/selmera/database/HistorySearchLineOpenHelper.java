/*
 * Creates history_search_line.db at version 1 with the nine-column history_search_line table,
 * which HistorySearchLineDao fills by position and reads by column name. onUpgrade adds a column
 * named other when an older stored version is opened.
 */
package com.selmera.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class HistorySearchLineOpenHelper extends SQLiteOpenHelper {
	@Override
	public final void onCreate(SQLiteDatabase db) {
		// The last column keeps the spelling nagative_forward_run_time, and the DAO's name lookups
		// repeat that spelling.
		db.execSQL("CREATE TABLE IF NOT EXISTS history_search_line("+"_id INTEGER PRIMARY KEY AUTOINCREMENT,"+"city_id VARCHAR,"+"city_name VARCHAR,"+"line_name VARCHAR,"+"location_start_stop VARCHAR,"+"location_end_stop VARCHAR,"+"one_way_fare VARCHAR,"+"positive_forward_run_time VARCHAR,"+"nagative_forward_run_time VARCHAR)");
	}

	public HistorySearchLineOpenHelper(Context context) {
		super(context, "history_search_line.db", null, 1);
	}
	
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("ALTER TABLE history_search_line ADD COLUMN other STRING");
	}
}

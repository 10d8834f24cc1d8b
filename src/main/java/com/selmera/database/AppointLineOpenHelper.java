/*
 * Creates appoint_line.db at version 1 with appoint_line_table, which holds an autoincrement _id
 * followed by city id, city name and line name text columns. onUpgrade, which runs only when an
 * older stored version is opened, adds a column named other.
 */
package com.selmera.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class AppointLineOpenHelper extends SQLiteOpenHelper {
	@Override
	public final void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS appoint_line_table("+"_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+"city_id VARCHAR,"
				+"city_name VARCHAR,"
				+"line_name VARCHAR)");
	}

	public AppointLineOpenHelper(Context context) {
		super(context, "appoint_line.db", null, 1);
	}
	
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("ALTER TABLE appoint_line_table ADD COLUMN other STRING");
	}
}

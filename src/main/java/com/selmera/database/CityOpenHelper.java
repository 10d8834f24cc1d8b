/*
 * Creates city_database.db at version 1 with a city_message table of autoincrement _id, city_id
 * and city_name, the table CityDao reads. onUpgrade adds a column named other when an older stored
 * version is opened.
 */
package com.selmera.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class CityOpenHelper extends SQLiteOpenHelper {
	@Override
	public final void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS city_message("+"_id INTEGER PRIMARY KEY AUTOINCREMENT,"+"city_id VARCHAR,"+"city_name VARCHAR" +")");
	}

	public CityOpenHelper(Context context) {
		super(context, "city_database.db", null, 1);
	}
	
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("ALTER TABLE city_message ADD COLUMN other STRING");
	}
}

/*
 * Opens one line database per city at version 1, holding line_info plus an index on city_id and
 * line_name that serves lookups by those two columns. The file name comes from the city id,
 * lowercased, with one leading "0" removed and a fixed suffix added.
 */
package com.selmera.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class LineOpenHelper extends SQLiteOpenHelper {
	@Override
	public final void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS line_info("+"_id INTEGER PRIMARY KEY AUTOINCREMENT,"+"city_id VARCHAR(8),"+"line_id VARCHAR(10),"+"line_name VARCHAR(40),"+"terminal_stop VARCHAR(60),"+"stop_list VARCHAR(1024),"+"return_stop_list VARCHAR(1024),"+"one_way_fare VARCHAR(128),"+"positive_forward_run_time VARCHAR(64),"+"nagative_forward_run_time VARCHAR(64),"+"line_type VARCHAR(4))");
		// This statement has no IF NOT EXISTS, but onCreate runs only when the file is new, so it
		// executes once per file.
		db.execSQL("CREATE INDEX city_line_index ON line_info(city_id, line_name)");
	}

	public LineOpenHelper(Context context, String city_id_code) {
		//每个城市一个数据库，以小写的城市号（去掉开头的"0"）命名
		super(context, city_id_code.startsWith("0")?city_id_code.toLowerCase().substring(1)+"_line_database.db":city_id_code.toLowerCase()+"_line_database.db", null, 1);
	}
	
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("ALTER TABLE line_info ADD COLUMN other STRING");
	}
}

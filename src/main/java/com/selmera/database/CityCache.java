/*
 * Loads every city_message row from city_database.db into the static cityList, which LineDao
 * shares and stops reloading once it is non-null. loadCities needs the context constructor,
 * because it opens the file through context.
 */
package com.selmera.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public final class CityCache {
	private Context context;
	private CityDao cityDao;
	public static List cityList = null;

	public CityCache() {
	}
	
	public CityCache(Context context) {
		this.context = context;
	}

	public final void loadCities() {
		String dbName = "city_database.db";
		SQLiteDatabase db = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
		cityDao = new CityDao(db);
		cityList = cityDao.getAllCities();
		db.close();
	}
}

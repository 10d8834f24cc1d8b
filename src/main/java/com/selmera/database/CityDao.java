/*
 * Reads the city list from the city_message table. The Context constructor only makes sure
 * city_database.db and its table exist and then closes the handle at once. Queries therefore go
 * through the SQLiteDatabase constructor, as CityCache does with a handle it opens and closes
 * itself.
 */
package com.selmera.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selmera.citydata.CityInfo;

import java.util.ArrayList;
import java.util.List;

public final class CityDao {
	private SQLiteDatabase db;
	private CityOpenHelper helper;

	public CityDao(Context context) {
		helper = new CityOpenHelper(context);// 创建一个我们创建库的OpenHelper，初始化为一个对象
		db = helper.getWritableDatabase();// 得到数据库操作类
		db.close();
	}
	
	public CityDao(SQLiteDatabase db) {
		this.db=db;
	}
	
	/**
	 * Maps rows by column name into CityInfo objects; an empty table yields an empty list, and the
	 * handle is left open for the caller.
	 */
	public final List getAllCities() {
		List<CityInfo> cities = new ArrayList<CityInfo>();
		String sql = "SELECT * FROM city_message";
		Cursor cursor = db.rawQuery(sql,null);//Runs the provided SQL and returns a Cursor over the result set.
		while (cursor.moveToNext()) {//把结果抽取出来存到一个个city当中去
			CityInfo city = new CityInfo();
			city.id = cursor.getString(cursor.getColumnIndex("_id"));
			city.cityId = cursor.getString(cursor.getColumnIndex("city_id"));
			city.cityName = cursor.getString(cursor.getColumnIndex("city_name"));
			cities.add(city);
		}
		cursor.close();
		return cities;
	}
	
	public final void close() {
		db.close();
	}
}

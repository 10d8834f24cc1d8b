/*
 * Queries bus lines from line_info in a per-city database whose file LineOpenHelper names. The
 * Context constructor makes sure the city list is loaded into CityCache, then opens and closes
 * each city's line database once so that its file, table and index exist. Queries run on db, which
 * the SQLiteDatabase constructor sets directly. findLineByName returns null when nothing matches
 * or anything throws, while findLineByCityAndName returns an object even when no row matches.
 */
package com.selmera.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selmera.citydata.CityInfo;
import com.selmera.c.LineInfo;

import java.util.ArrayList;
import java.util.List;

public final class LineDao {
	private Context context;
	private SQLiteDatabase db;
	private LineOpenHelper helper;
	/**
	 * Refers to the shared CityCache.cityList itself rather than a copy.
	 */
	private List cities;//用来临时存放城市列表

	public LineDao() {
	}
	
	public LineDao(SQLiteDatabase db) {
		this.db = db;
	}
	
	public LineDao(Context context) {
		this.context = context;
		openAllDatabases();
	}

	private void openAllDatabases() {
		// This instance matters only when loadCities runs; the list lives in the static field, so
		// every LineDao after the first skips the query.
		CityCache cityCache = new CityCache(context);
		if (CityCache.cityList!=null) this.cities=CityCache.cityList;//当CityCache里面没有数据时先加载；有了就直接使用
		else {
			cityCache.loadCities();
			this.cities=CityCache.cityList;
		}
		// cities is null only if loading produced null; an empty list creates no databases.
		if (cities != null) {//为每个城市建立对应的线路数据库
			for (int i=0;i<cities.size();i++) {
				// Each helper names its file from cityId, for example "0571" gives
				// 571_line_database.db. The first getWritableDatabase on a new file runs onCreate,
				// which builds the table and index.
				helper = new LineOpenHelper(context, ((CityInfo)cities.get(i)).cityId);// 创建一个我们创建库的OpenHelper
				db = helper.getWritableDatabase();// 得到数据库操作类
				db.close();
			}
		}
	}
	
	//按线路名查询
	public final LineInfo findLineByName(String line_name)
	{
		LineInfo lineInfo = null;
		try
		{
			String sql= "select * from line_info where line_name = ?";
			// Only the first matching row is read, and String.valueOf turns a null name into the
			// text "null".
			Cursor result = db.rawQuery(sql, new String[] { String.valueOf(line_name) });// 找到结果返回一个光标

			if (result.moveToNext())// 如果有值
			{
				// 获得查询到的值
				lineInfo = new LineInfo(result.getString(0),
					result.getString(1),
					result.getString(2),
					result.getString(3),
					result.getString(4),
					result.getString(5),
					result.getString(6),
					result.getString(7),
					result.getString(8),
					result.getString(9),
					result.getString(10));
				result.close();
			}
				else {
					if (result != null)
						result.close();// 关闭资源
					lineInfo = null;
				}
		} catch (Exception e) {
			lineInfo = null;
		}
		return lineInfo;
	}
	
	//按城市号和线路名查询
	public final LineInfo findLineByCityAndName(String cityId, String lineName)
	{
		// Starts with an empty LineInfo, so callers never get null; when several rows match, the
		// loop overwrites the fields and the last row wins.
		LineInfo lineInfo = new LineInfo();
		String sql= "SELECT * FROM line_info where city_id=? and line_name=?";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(cityId), String.valueOf(lineName) });//Runs the provided SQL and returns a Cursor over the result set.
		while (cursor.moveToNext()) {
			lineInfo.id = cursor.getString(cursor.getColumnIndex("_id"));
			lineInfo.cityId = cursor.getString(cursor.getColumnIndex("city_id"));
			lineInfo.lineId = cursor.getString(cursor.getColumnIndex("line_id"));
			lineInfo.lineName = cursor.getString(cursor.getColumnIndex("line_name"));
			lineInfo.terminalStop = cursor.getString(cursor.getColumnIndex("terminal_stop"));
			lineInfo.stopList = cursor.getString(cursor.getColumnIndex("stop_list"));
			lineInfo.returnStopList = cursor.getString(cursor.getColumnIndex("return_stop_list"));
			lineInfo.oneWayFare = cursor.getString(cursor.getColumnIndex("one_way_fare"));
			lineInfo.positiveForwardRunTime = cursor.getString(cursor.getColumnIndex("positive_forward_run_time"));
			lineInfo.negativeForwardRunTime = cursor.getString(cursor.getColumnIndex("nagative_forward_run_time"));
			lineInfo.lineType = cursor.getString(cursor.getColumnIndex("line_type"));
		}
		cursor.close();
		return lineInfo;
	}
	
	/**
	 * Reads every row of the database in db into new LineInfo objects by column name; an empty
	 * table gives an empty list.
	 */
	public final List getAllLines() {
		List<LineInfo> lines = new ArrayList<LineInfo>();
		String sql = "SELECT * FROM line_info";
		Cursor cursor = db.rawQuery(sql,null);//Runs the provided SQL and returns a Cursor over the result set.
		while (cursor.moveToNext()) {
			LineInfo line = new LineInfo();
			line.id = cursor.getString(cursor.getColumnIndex("_id"));
			line.cityId = cursor.getString(cursor.getColumnIndex("city_id"));
			line.lineId = cursor.getString(cursor.getColumnIndex("line_id"));
			line.lineName = cursor.getString(cursor.getColumnIndex("line_name"));
			line.terminalStop = cursor.getString(cursor.getColumnIndex("terminal_stop"));
			line.stopList = cursor.getString(cursor.getColumnIndex("stop_list"));
			line.returnStopList = cursor.getString(cursor.getColumnIndex("return_stop_list"));
			line.oneWayFare = cursor.getString(cursor.getColumnIndex("one_way_fare"));
			line.positiveForwardRunTime = cursor.getString(cursor.getColumnIndex("positive_forward_run_time"));
			line.negativeForwardRunTime = cursor.getString(cursor.getColumnIndex("nagative_forward_run_time"));
			line.lineType = cursor.getString(cursor.getColumnIndex("line_type"));
			lines.add(line);
		}
		cursor.close();
		return lines;
	}
	
	/**
	 * Creates the chosen city's file and table on first open and then closes the handle; it uses
	 * the context argument, not the field.
	 */
	public final void openCity(Context context, String city_id) {//建立选中城市对应的线路数据库
		helper = new LineOpenHelper(context, city_id);
		db = helper.getWritableDatabase();// 得到数据库操作类
		db.close();
	}
	
	public final void close() {
		db.close();
	}
}

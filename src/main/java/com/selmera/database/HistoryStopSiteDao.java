/*
 * Records searched stop sites in history_search_stop_site_database.db, through one writable handle
 * opened in the constructor. addHistoryStopSite inserts only when no row has the same city id and
 * stop name, and returns nothing. removeHistoryStopSite and removeOldest return 13 on commit and
 * 14 when the statement threw, and count gives the table size.
 */
package com.selmera.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selmera.d.HistoryStopSite;

import java.util.ArrayList;
import java.util.List;

public final class HistoryStopSiteDao {
	private SQLiteDatabase db;
	private HistoryStopSiteOpenHelper helper;// 新建数据库的对象
	
	public HistoryStopSiteDao(Context context) {
		helper = new HistoryStopSiteOpenHelper(context);// 创建一个我们创建库的OpenHelper
		db = helper.getWritableDatabase();// 得到数据库操作类
	}
	
	public final List getAllHistoryStopSites() {
		List<HistoryStopSite> stopSites = new ArrayList<HistoryStopSite>();
		String sql = "SELECT * FROM history_search_stop_site_message";
		Cursor cursor = db.rawQuery(sql,null);
		while (cursor.moveToNext()) {
			HistoryStopSite stopSite = new HistoryStopSite();
			stopSite.id = cursor.getString(cursor.getColumnIndex("_id"));
			stopSite.cityId = cursor.getString(cursor.getColumnIndex("city_id"));
			stopSite.stopSiteName = cursor.getString(cursor.getColumnIndex("stop_site_name"));
			stopSite.allLineName = cursor.getString(cursor.getColumnIndex("all_line_name"));
			stopSites.add(stopSite);
		}
		cursor.close();
		return stopSites;
	}
	
	public final void addHistoryStopSite(HistoryStopSite stopSite) {
		HistoryStopSite historySearch = null;

		String cityId = stopSite.cityId;
		String stopSiteName = stopSite.stopSiteName;
		
		SQLiteDatabase readableDb = helper.getReadableDatabase();
		Cursor result = readableDb.rawQuery("select * from history_search_stop_site_message where city_id = ? and stop_site_name= ?",
				new String[] { String.valueOf(cityId), String.valueOf(stopSiteName) });// 找到结果返回一个光标
		
		// The matched row serves only as a found flag; none of its fields are read.
		if (result.moveToNext())// 如果有值
		{
			// 获得查询到的值
			historySearch = new HistoryStopSite(result.getString(0),
					result.getString(1),
					result.getString(2),
					result.getString(3));
			result.close();
		}
		else {
			if (result != null)
				result.close();// 关闭资源
		}
		
		if (historySearch == null) {
			db.beginTransaction();// 手动设置开始事务
			try {
				// Four placeholders bind _id, city_id, stop_site_name and all_line_name in table
				// column order; a null id lets SQLite assign the key.
				db.execSQL(
						"INSERT INTO history_search_stop_site_message VALUES(?, ?, ?,?)",
						new Object[] { stopSite.id, stopSite.cityId ,stopSite.stopSiteName, stopSite.allLineName });// 执行插入操作
				db.setTransactionSuccessful();// 设置事务处理成功
				// 不设置会自动回滚不提交
			} finally {
				db.endTransaction();// 处理完成
			}
		}
	}

	public final int removeHistoryStopSite(String cityId, String stopSiteName) {
		int result = 13;
		db.beginTransaction();// 开始事务
		try {
			// A delete that matches no row still commits and returns 13.
			db.execSQL("delete from history_search_stop_site_message where city_id=? and stop_site_name=?", new Object[]{cityId, stopSiteName});
			db.setTransactionSuccessful();
		} catch (Exception e) {
			result = 14;
		} finally {
			db.endTransaction();// 结束事务，commit
		}
		return result;
	}

	public final int removeOldest()
	{
		//只删除最老的那一条记录
		String sql="delete from history_search_stop_site_message where _id=(select _id from history_search_stop_site_message limit 1)";
		int result=13;
		db.beginTransaction();// 开始事务
		try {
			// On an empty table the subquery yields NULL, nothing is deleted, and the result is
			// still 13.
			db.execSQL(sql);
			db.setTransactionSuccessful();// 设置事务处理成功，不设置会自动回滚不提交
		} catch (Exception e) {
			result=14;
		} finally {
			db.endTransaction();// 结束事务，commit
		}
		return result;
	}
	
	public final int count()
	{
		// Stays -1 only if no row comes back.
		int sum=-1;
		String sql="SELECT count(*) FROM history_search_stop_site_message";
		Cursor cursor = db.rawQuery(sql,null);//Runs the provided SQL and returns a Cursor over the result set.
		if (cursor.moveToNext()) {
			// count(*) always yields one row, which is 0 when the table is empty.
			sum = cursor.getInt(0);
		}
		cursor.close();
		return sum;
	}
}

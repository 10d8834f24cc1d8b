/*
 * Keeps a search history of bus lines in history_search_line.db, using one writable handle opened
 * in the constructor for every call. addHistory inserts only when no row shares the line's city id
 * and line name. It returns 6 when such a row exists, 7 after a commit and 8 when the insert
 * threw; removeHistory returns 9 or 10. removeOldest deletes a single row, and count reports the
 * table size, so a caller can trim the history around an add.
 */
package com.selmera.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selmera.BusSearch.BusLineInfo;

import java.util.ArrayList;
import java.util.List;

public final class HistorySearchLineDao {
	private SQLiteDatabase db;
	private HistorySearchLineOpenHelper helper;// 建数据库"history_search_line.db"的对象

	public HistorySearchLineDao(Context context) {
		helper = new HistorySearchLineOpenHelper(context);// 创建一个我们创建库的OpenHelper
		db = helper.getWritableDatabase();// 得到数据库操作类
	}

	public final int addHistory(BusLineInfo line) {
		BusLineInfo historySearch = null;

		String cityId = line.cityId;
		String lineName = line.lineName;
		
		SQLiteDatabase readableDb = helper.getReadableDatabase();
		Cursor result = readableDb.rawQuery("select * from history_search_line where city_id = ? and line_name= ?",
				new String[] { String.valueOf(cityId), String.valueOf(lineName) });// 找到结果返回一个光标，这里就只有一个结果
		
		// Only the presence of a row matters; the object built from columns 0 to 8 serves just as
		// a found flag.
		if (result.moveToNext())// 如果有值
		{
			// 获得查询到的值
			historySearch = new BusLineInfo(result.getString(0),
					result.getString(1),
					result.getString(2),
					result.getString(3),
					result.getString(4),
					result.getString(5),
					result.getString(6),
					result.getString(7),
					result.getString(8));
			result.close();
		}
		else {
			if (result != null)
				result.close();// 关闭资源
			historySearch = null;
		}
		
		if (historySearch == null) {
			db.beginTransaction();// 手动设置开始事务
			try {
				// Nine placeholders bind in table column order, from _id to
				// nagative_forward_run_time, so the array order must match the CREATE TABLE in
				// HistorySearchLineOpenHelper; a null id lets SQLite assign the key.
				db.execSQL(
						"INSERT INTO history_search_line VALUES(?, ?, ?, ?, ? , ? , ? , ? , ?)",
						new Object[] { line.id, line.cityId ,line.cityName, line.lineName, line.locationStartStop, line.locationEndStop, line.oneWayFare, line.positiveForwardRunTime, line.negativeForwardRunTime });// 执行插入操作
				db.setTransactionSuccessful();// 设置事务处理成功
				// 不设置会自动回滚不提交
				return 7;// 插入成功
			} catch (Exception e) {
				return 8;// 插入失败
			} finally {
				db.endTransaction();// 处理完成
			}
		}
		return 6;// 已经存在，所以返回6
	}

	public final int removeHistory(String cityId, String lineName) {
		int result = 9;
		db.beginTransaction();// 开始事务
		try {
			// toString on a null cityId or lineName throws inside the try, so the method returns
			// 10 instead of propagating.
			db.execSQL("delete from history_search_line where city_id=? and line_name=?", new Object[]{cityId.toString(),lineName.toString()});
			db.setTransactionSuccessful();
		} catch (Exception e) {
			result = 10;// 最终没有删除
		} finally {
			db.endTransaction();// 结束事务，commit
		}
		return result;
	}
	
	public final List getAllHistory() {
		List<BusLineInfo> lines = new ArrayList<BusLineInfo>();
		String sql = "SELECT * FROM history_search_line";
		Cursor cursor = db.rawQuery(sql,null);
		while (cursor.moveToNext()) {
			BusLineInfo line = new BusLineInfo();
			// Reading by column name keeps this loop independent of the positional order the
			// insert relies on; the last lookup must keep the schema's spelling nagative.
			line.id = cursor.getString(cursor.getColumnIndex("_id"));
			line.cityId = cursor.getString(cursor.getColumnIndex("city_id"));
			line.cityName = cursor.getString(cursor.getColumnIndex("city_name"));
			line.lineName = cursor.getString(cursor.getColumnIndex("line_name"));
			line.locationStartStop = cursor.getString(cursor.getColumnIndex("location_start_stop"));
			line.locationEndStop = cursor.getString(cursor.getColumnIndex("location_end_stop"));
			line.oneWayFare = cursor.getString(cursor.getColumnIndex("one_way_fare"));
			line.positiveForwardRunTime = cursor.getString(cursor.getColumnIndex("positive_forward_run_time"));
			line.negativeForwardRunTime = cursor.getString(cursor.getColumnIndex("nagative_forward_run_time"));
			lines.add(line);
		}
		cursor.close();
		return lines;
	}
	
	public final void removeOldest()
	{
		//只删除最老的那一条记录
		String sql="delete from history_search_line where _id=(select _id from history_search_line limit 1)";
		// On an empty table the subquery yields NULL, the where clause matches nothing, and the
		// delete commits with no change.
		db.beginTransaction();// 开始事务
		try {
			db.execSQL(sql);
			db.setTransactionSuccessful();// 设置事务处理成功，不设置会自动回滚不提交
		} catch (Exception e) {
		} finally {
			db.endTransaction();// 结束事务，commit
		}
	}
	
	public final int count()
	{
		// Stays -1 only if the count query returns no row.
		int sum=-1;
		String sql="SELECT count(*) FROM history_search_line";
		Cursor cursor = db.rawQuery(sql,null);//Runs the provided SQL and returns a Cursor over the result set.
		if (cursor.moveToNext()) {
			// A count(*) query with no GROUP BY returns exactly one row, which is 0 for an empty
			// table.
			sum = cursor.getInt(0);
		}
		cursor.close();
		return sum;
	}

}

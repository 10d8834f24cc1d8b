/*
 * Stores appointed bus lines in appoint_line_table of appoint_line.db, through a handle opened in
 * the constructor and kept in db. insertLine first looks for a row with the same city id and line
 * name and inserts only when there is none. It returns 6 when a row was found, 7 after a commit
 * and 8 when the insert threw. deleteLine returns 9 or 10, and loadAll maps every row into
 * AppointBusLine objects.
 */
package com.selmera.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selmera.busappoint.AppointBusLine;

import java.util.ArrayList;
import java.util.List;

public final class AppointLineDao {
	private SQLiteDatabase db;
	private AppointLineOpenHelper helper;

	public AppointLineDao(Context context) {
		helper = new AppointLineOpenHelper(context);// 创建一个我们创建库的OpenHelper
		db = helper.getWritableDatabase();// 得到数据库操作类
	}

	public final int insertLine(AppointBusLine line) {
		AppointBusLine appointLine = null;

		String cityId = line.cityId;
		String lineName = line.lineName;
		
		SQLiteDatabase readableDb = helper.getReadableDatabase();
		// String.valueOf turns a null cityId or lineName into the text "null", so such a lookup
		// matches only rows that store that literal.
		Cursor result = readableDb.rawQuery("select * from appoint_line_table where city_id = ? and line_name= ?",
				new String[] { String.valueOf(cityId), String.valueOf(lineName) });// 找到结果返回一个光标，这里就只有一个结果

		if (result.moveToNext())// 如果有值
		{
			// 获得查询到的值
			appointLine = new AppointBusLine(result.getString(0),
					result.getString(1),
					result.getString(2),
					result.getString(3));
			result.close();
		}
		else {
			if (result != null)
				result.close();// 关闭资源
		}
		
		if (appointLine == null) {
			db.beginTransaction();// 手动设置开始事务
			try {
				// Values bind in table column order _id, city_id, city_name, line_name; a null
				// line.id lets SQLite assign the key, and an id already in use throws, so the
				// method returns 8.
				db.execSQL(
						"INSERT INTO appoint_line_table VALUES(?, ?, ?, ?)",
						new Object[] {  line.id, line.cityId ,line.cityName, line.lineName });// 执行插入操作
				db.setTransactionSuccessful();// 设置事务处理成功
				// 不设置会自动回滚不提交
				return 7;// 插入成功
			} catch (Exception e) {
				return 8;// 插入失败
			} finally {
				// This runs after the return value is chosen: it commits when
				// setTransactionSuccessful was reached and rolls back otherwise.
				db.endTransaction();// 处理完成
			}
		}
		return 6;// 已经存在，所以返回6
	}

	public final int deleteLine(String cityId, String lineName) {
		int result = 9;
		db.beginTransaction();// 开始事务
		try {
			// toString on a null argument throws inside the try, so the method returns 10 instead
			// of propagating. A delete that matches no row still commits and returns 9.
			db.execSQL("delete from appoint_line_table where city_id=? and line_name=?", new Object[]{cityId.toString(),lineName.toString()});
			db.setTransactionSuccessful();
		} catch (Exception e) {
			result = 10;// 最终没有删除
		} finally {
			db.endTransaction();// 结束事务，commit
		}
		return result;
	}
	
	public final List loadAll() {
		List<AppointBusLine> lines = new ArrayList<AppointBusLine>();
		String sql = "SELECT * FROM appoint_line_table";
		Cursor c = db.rawQuery(sql,null);
		while (c.moveToNext()) {
			AppointBusLine line = new AppointBusLine();
			line.id = c.getString(c.getColumnIndex("_id"));
			line.cityId = c.getString(c.getColumnIndex("city_id"));
			line.cityName = c.getString(c.getColumnIndex("city_name"));
			line.lineName = c.getString(c.getColumnIndex("line_name"));
			lines.add(line);
		}
		c.close();
		return lines;
	}
	
	public final Cursor queryCount()
	{
		// The caller owns the returned cursor and must close it; its single column holds the row
		// count.
		return db.rawQuery("SELECT count(*) FROM appoint_line_table",null);
	}
}

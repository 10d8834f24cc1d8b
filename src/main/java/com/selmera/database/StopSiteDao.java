/*
 * Prepares and reads per-city stop-site databases. Built with a Context, it gets the city list and
 * opens then closes one helper database per city id. Built with an open SQLiteDatabase, it reads
 * every row of stop_site_message into HistoryStopSite objects. The no-argument constructor sets
 * none of these fields.
 */
package com.selmera.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selmera.citydata.CityInfo;
import com.selmera.d.HistoryStopSite;

import java.util.ArrayList;
import java.util.List;

public final class StopSiteDao
{
  /**
   * Replaced on each open; after openAllDatabases it refers to the last city's helper.
   */
  private StopSiteOpenHelper helper;
  private Context context;
  private List cities;
    private SQLiteDatabase database;

    public StopSiteDao()
    {
    }

    public StopSiteDao(Context context)
    {
        this.context = context;
        openAllDatabases();
    }

    public StopSiteDao(SQLiteDatabase database)
    {
        // queryStopSites reads from this field, so only instances built through this constructor
        // can query.
        this.database = database;
    }

    //为每个城市打开一次其数据库
    private void openAllDatabases()
    {
        CityCache cache = new CityCache(context);

        // Reuses the shared static city list when it is already filled, and loads it through the
        // cache only otherwise.
        if(CityCache.cityList != null)
            cities = CityCache.cityList;
        else {
            cache.loadCities();
            cities = CityCache.cityList;
        }

        if (cities == null)
            return;
        for (int i = 0; i<cities.size(); i++)
        {
            helper = new StopSiteOpenHelper(context,((CityInfo) cities.get(i)).cityId);
            // The database is opened only to be closed at once, so each city's helper goes through
            // its open step without keeping a connection.
            helper.getWritableDatabase().close();
        }
    }   
    
    public final void openDatabase(Context context, String cityID)
    {
        helper = new StopSiteOpenHelper(context,cityID);
        helper.getWritableDatabase().close();
    }
  
    public final List queryStopSites()
    {
        List list = new ArrayList();
        // An empty table yields an empty list, not null.
        Cursor cursor = database.rawQuery("SELECT * FROM stop_site_message", null);
        while(cursor.moveToNext()) 
        {
            HistoryStopSite historystopsite = new HistoryStopSite();
            historystopsite.id = cursor.getString(cursor.getColumnIndex("_id"));
            historystopsite.cityId = cursor.getString(cursor.getColumnIndex("city_id"));
            historystopsite.stopSiteName = cursor.getString(cursor.getColumnIndex("stop_site_name"));
            historystopsite.allLineName = cursor.getString(cursor.getColumnIndex("all_line_name"));
            list.add(historystopsite);            
        }

        cursor.close();
        return list;
    }    
}

/*
 * Overwrites on-device per-city stop site databases with copies packed as raw resources, and opens
 * a StopSiteDao for one city. copyStopSiteDatabases loads the static CityCache list if needed,
 * maps each city id to a file name and streams the matching raw resource over any existing file.
 * setUp swaps in a new DAO opened for the given city.
 */
package com.selmera.d;

import android.content.Context;

import com.selmera.citydata.CityInfo;
import com.selmera.database.CityCache;
import com.selmera.database.StopSiteDao;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

public final class StopSiteDatabaseLoader
{
  private StopSiteDao stopSiteDao;
  private Context context;
  private List cities;

  public StopSiteDatabaseLoader()
  {
    this.cities = null;
  }

  public StopSiteDatabaseLoader(Context context)
  {
    this.cities = null;
    this.context = context;
    this.stopSiteDao = new StopSiteDao(context);
  }

  // Overwrites each city's existing stop site database with the copy bundled in res/raw.
  public final void copyStopSiteDatabases()
  {
    CityCache cityCache = new CityCache(this.context);
    if (CityCache.cityList != null)
    {
      this.cities = CityCache.cityList;
    }
    else
    {
      cityCache.loadCities();
      this.cities = CityCache.cityList;
    }
    // A null list after loading means there are no cities to copy.
    if (this.cities == null)
      return;
    for (int i = 0; i < this.cities.size(); i++)
    {
      String cityCode = ((CityInfo)this.cities.get(i)).cityId;
      String dbName;
      // Strips one leading zero and lowercases, so "0755" becomes "755_stop_site_database.db".
      if (cityCode.startsWith("0"))
        dbName = cityCode.toLowerCase().substring(1) + "_stop_site_database.db";
      else
        dbName = cityCode.toLowerCase() + "_stop_site_database.db";
      try
      {
        File dbFile = this.context.getDatabasePath(dbName);
        String rawName = "raw_" + dbName;
        // Cities without an existing database file are left untouched. A missing raw resource
        // makes openRawResource throw, and the catch skips to the next city.
        if (dbFile.exists())
        {
          int resId = this.context.getResources().getIdentifier(this.context.getPackageName() + ":raw/" + rawName.replace(".db", ""), null, null);
          InputStream in = this.context.getResources().openRawResource(resId);
          FileOutputStream out = new FileOutputStream(dbFile);
          byte[] buffer = new byte[1444];
          int total = 0;
          while (true)
          {
            int read = in.read(buffer);
            if (read == -1)
            {
              in.close();
              out.close();
              break;
            }
            total += read;
            System.out.println(total);
            out.write(buffer, 0, read);
          }
        }
      }
      catch (Exception e)
      {
        System.out.println("copy file error");
        e.printStackTrace();
      }
    }
  }

  public final void setUp(Context context, String cityId)
  {
    this.stopSiteDao = new StopSiteDao();
    this.stopSiteDao.openDatabase(context, cityId);
  }
}

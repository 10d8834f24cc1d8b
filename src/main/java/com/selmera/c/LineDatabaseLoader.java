/*
 * Overwrites on-device per-city line databases with copies packed as raw resources, and opens or
 * closes a LineDao for one city. copyLineDatabases takes the city list from the static CityCache,
 * loading it first if it is null. It then derives each database file name from the city id and
 * streams the matching raw resource over that file. setUp replaces the DAO with one opened for a
 * city, and refresh closes whichever DAO is held.
 */
package com.selmera.c;

import android.content.Context;

import com.selmera.citydata.CityInfo;
import com.selmera.database.CityCache;
import com.selmera.database.LineDao;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

public final class LineDatabaseLoader
{
  /**
   * Replaced by each setUp call. With the no-arg constructor it stays null until then, so refresh
   * needs setUp or the Context constructor first.
   */
  private LineDao lineDao;
  private List cities;
  private Context context;

  public LineDatabaseLoader()
  {
  }

  public LineDatabaseLoader(Context context)
  {
    this.context = context;
    this.lineDao = new LineDao(context);
  }

  // Overwrites each city's existing line database with the copy bundled in res/raw.
  public final void copyLineDatabases()
  {
    try
    {
      CityCache cityCache = new CityCache(this.context);
      // Reuses the static list if it was already loaded. Otherwise loadCities fills
      // CityCache.cityList before it is read.
      if (CityCache.cityList != null)
      {
        this.cities = CityCache.cityList;
      }
      else
      {
        cityCache.loadCities();
        this.cities = CityCache.cityList;
      }
      if (this.cities != null)
      {
        for (int i = 0; i < this.cities.size(); i++)
        {
          String cityCode = ((CityInfo)this.cities.get(i)).cityId;
          String dbName;
          // Drops one leading zero and lowercases the id. For example, "0755" gives
          // "755_line_database.db" and "0010" gives "010_line_database.db".
          if (cityCode.startsWith("0"))
            dbName = cityCode.toLowerCase().substring(1) + "_line_database.db";
          else
            dbName = cityCode.toLowerCase() + "_line_database.db";
          try
          {
            File dbFile = this.context.getDatabasePath(dbName);
            dbName = "raw_" + dbName;
            // Only databases already present on the device are overwritten, so a city with no file
            // yet is skipped.
            if (dbFile.exists())
            {
              // Looks the resource up by name, such as raw/raw_755_line_database. If it is
              // missing, the id is 0 and openRawResource throws, and the catch below moves on to
              // the next city.
              int resId = this.context.getResources().getIdentifier(this.context.getPackageName() + ":raw/" + dbName.replace(".db", ""), null, null);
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
        return;
      }
    }
    catch (RuntimeException e)
    {
      e.printStackTrace();
    }
  }

  public final void setUp(Context context, String cityId)
  {
    this.lineDao = new LineDao();
    this.lineDao.openCity(context, cityId);
  }

  public final void refresh()
  {
    this.lineDao.close();
  }
}

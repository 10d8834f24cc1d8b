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
  private LineDao dataLoader;
  private List lines;
  private Context context;

  public LineDatabaseLoader()
  {
  }

  public LineDatabaseLoader(Context context)
  {
    this.context = context;
    this.dataLoader = new LineDao(context);
  }

  // Overwrites each city's existing line database with the copy bundled in res/raw.
  public final void copyLineDatabases()
  {
    try
    {
      CityCache cityCache = new CityCache(this.context);
      if (CityCache.cityList != null)
      {
        this.lines = CityCache.cityList;
      }
      else
      {
        cityCache.loadCities();
        this.lines = CityCache.cityList;
      }
      String sizeMessage = "lCityMessages size:" + this.lines.size();
      if (this.lines != null)
      {
        for (int i = 0; i < this.lines.size(); i++)
        {
          String cityCode = ((CityInfo)this.lines.get(i)).cityId;
          String dbName;
          if (cityCode.startsWith("0"))
            dbName = cityCode.toLowerCase().substring(1) + "_line_database.db";
          else
            dbName = cityCode.toLowerCase() + "_line_database.db";
          String nameMessage = "stop line database name:" + dbName;
          try
          {
            File dbFile = this.context.getDatabasePath(dbName);
            dbName = "raw_" + dbName;
            if (dbFile.exists())
            {
              int resId = this.context.getResources().getIdentifier(this.context.getPackageName() + ":raw/" + dbName.replace(".db", ""), null, null);
              String idMessage = "this database id:" + resId;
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
          String doneMessage = "has competed:" + dbName;
        }
        return;
      }
    }
    catch (RuntimeException e)
    {
      e.printStackTrace();
    }
  }

  public final void setUp(Context context, String cityName)
  {
    this.dataLoader = new LineDao();
    this.dataLoader.openCity(context, cityName);
  }

  public final void refresh()
  {
    this.dataLoader.close();
  }
}

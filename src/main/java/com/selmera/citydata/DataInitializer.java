/*
 * Prepares the bundled city database. copyDatabaseFromRaw writes the raw resource over
 * city_database.db, but only when that file already exists. prepareDatabase just closes the
 * CityDao opened in the constructor.
 */
package com.selmera.citydata;

import android.content.Context;

import com.selmera.database.CityDao;
import com.selmera.travel.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public final class DataInitializer
{
  private Context context;
  private CityDao cityDao;

  public DataInitializer(Context context)
  {
    this.context = context;
    this.cityDao = new CityDao(context);
  }

  public final void copyDatabaseFromRaw()
  {
    try
    {
      int total = 0;
      File databaseFile = this.context.getDatabasePath("city_database.db");
      // If the file does not exist, nothing is copied and the method returns. If it does,
      // FileOutputStream truncates it before the resource is written over it.
      if (databaseFile.exists())
      {
        InputStream inputStream = this.context.getResources().openRawResource(R.raw.city_database);
        FileOutputStream outputStream = new FileOutputStream(databaseFile);
        // Copies in chunks of up to 1444 bytes and prints the running byte total after each read.
        byte[] buffer = new byte[1444];
        while (true)
        {
          int read = inputStream.read(buffer);
          if (read == -1)
          {
            inputStream.close();
            outputStream.close();
            return;
          }
          total += read;
          System.out.println(total);
          outputStream.write(buffer, 0, read);
        }
      }
      return;
    }
    catch (Exception exception)
    {
      System.out.println("copy file error");
      exception.printStackTrace();
    }
  }

  public final void prepareDatabase()
  {
    this.cityDao.close();
  }
}

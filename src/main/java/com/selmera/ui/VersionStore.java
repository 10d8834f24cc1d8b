/*
 * Reads and writes SharedPreferences for data versions and a few saved user choices. The city
 * version and the per-line versions share the "version_manage" file, the line keys being a name or
 * city id plus a fixed suffix, and any version never saved reads as "0". The appointment flag, the
 * chosen city id and name, and the install line each have their own file. The info text version
 * sits in the package-named file under a key picked by whether the locale language is English.
 * Only the one-argument constructor sets the context that every other method reads.
 */
package com.selmera.ui;

import android.content.Context;
import android.content.SharedPreferences;

import com.selmera.database.CityCache;
import com.selmera.citydata.CityInfo;

import java.util.ArrayList;
import java.util.List;

public final class VersionStore
{
    private String cityVersionKey;//城市版本key

    private String versionPrefsName;//版本存储的preference name
    /**
     * Many of the methods reassign this to the file they just opened, so it holds whichever file
     * was used last rather than one fixed file.
     */
    private SharedPreferences prefs;//preference实例
    private Context context;

    private List cityList;//所有城市信息

    public String appointPrefsName;//预约存储的preference name
    public String appointFlagKey;//预约

    /**
     * Built by initLineVersions with one key per city: the city id followed by
     * lineStopVersionSuffix, e.g. city id 12 gives "12_line_and_stop_version".
     */
    private List lineVersionKeys;//所有线路版本key
    /**
     * Shared by the save, read and reset paths, so a line name and a city id produce keys of the
     * same form.
     */
    public String lineStopVersionSuffix;//线路和站点key后缀

    public VersionStore()
    {
        cityVersionKey = "city_version";
        cityList = null;
        prefs = null;
        versionPrefsName = "version_manage";
        lineVersionKeys = null;
        lineStopVersionSuffix = "_line_and_stop_version";
        appointPrefsName = "appoint_sp_name";
        appointFlagKey = "appoint_sp_name_boolean";
    }

    public VersionStore(final Context cnt)
    {
        cityVersionKey = "city_version";
        cityList = null;
        prefs = null;
        versionPrefsName = "version_manage";
        lineVersionKeys = null;
        lineStopVersionSuffix = "_line_and_stop_version";
        appointPrefsName = "appoint_sp_name";
        appointFlagKey = "appoint_sp_name_boolean";
        context = cnt;
    }

    /**
     * Writes to the package-named file rather than "version_manage"; English and every other
     * language keep separate values, so switching the device language makes getInfoTextVersion
     * return the other value.
     */
    public final void saveInfoTextVersion(int v){
    	SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), 
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		if (context.getResources().getConfiguration().locale.getLanguage().equals("en")){
			editor.putInt("infoTextVersion_en", v);
		} else {
			editor.putInt("infoTextVersion", v);
		}
        editor.commit();
        editor.clear();
    }
    
    /**
     * Stores the city data version; getCityVersion reads it back with "0" as default, and
     * resetCityVersion writes "0".
     */
    public final void saveCityVersion(final String cityVersion)
    {
        prefs = context.getSharedPreferences(versionPrefsName, 0);
        android.content.SharedPreferences.Editor editor = prefs.edit();
        editor.putString(cityVersionKey, cityVersion);
        editor.commit();
        editor.clear();
    }

    public final void saveLineStopVersion(final String lineName, final String version)
    {
        prefs = context.getSharedPreferences(versionPrefsName, 0);
        android.content.SharedPreferences.Editor editor = prefs.edit();
        // Key is the line name plus the suffix, e.g. line "K3" gives "K3_line_and_stop_version"; a
        // null name becomes "null_line_and_stop_version" through String.valueOf.
        editor.putString((new StringBuilder(String.valueOf(lineName))).append(lineStopVersionSuffix).toString(), version);
        editor.commit();
        editor.clear();
    }

    public final void saveAppointFlag(final boolean appointedFlag)
    {
        prefs = context.getSharedPreferences(appointPrefsName, 0);
        android.content.SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(appointFlagKey, appointedFlag);
        editor.commit();
        editor.clear();
    }

    public final boolean isAppointed()
    {
        prefs = context.getSharedPreferences(appointPrefsName, 0);
        return prefs.getBoolean(appointFlagKey, false);
    }

    public final String getLineStopVersion(final String lineName)
    {
        prefs = context.getSharedPreferences(versionPrefsName, 0);
        // A line never saved reads as "0", the same value initLineVersions writes for every city.
        String stopVersion = prefs.getString((new StringBuilder(String.valueOf(lineName))).append(lineStopVersionSuffix).toString(), "0");
        return stopVersion;
    }

    public final void resetCityVersion()
    {
        prefs = context.getSharedPreferences(versionPrefsName, 0);
        android.content.SharedPreferences.Editor editor = prefs.edit();
        editor.putString(cityVersionKey, "0");
        editor.commit();
        editor.clear();
    }

    /**
     * Sets the stored version of every known city to "0", which getLineStopVersion returns just as
     * it does for a key never written.
     */
    public final void initLineVersions()
    {
        CityCache cache = new CityCache(context);
        // Uses the static city list when it is already loaded; otherwise loadCities runs and the
        // static list is read again.
        if (CityCache.cityList != null){
            cityList = CityCache.cityList;
        }
        
        else{
            cache.loadCities();
            cityList = CityCache.cityList;
        }
        lineVersionKeys = new ArrayList();
        // If the list is still null, the key list stays empty and the commit below changes
        // nothing.
        if (cityList != null){
            for (int i = 0; i < cityList.size(); i++){
                lineVersionKeys.add((new StringBuilder(String.valueOf(((CityInfo)cityList.get(i)).cityId))).append(lineStopVersionSuffix).toString());
            }

        }
        prefs = context.getSharedPreferences(versionPrefsName, 0);
        android.content.SharedPreferences.Editor editor = prefs.edit();
        // All keys go into one editor, so the single commit writes them together.
        for (int i = 0; i < lineVersionKeys.size(); i++)
        {
            editor.putString((String)lineVersionKeys.get(i), "0");
        }

        editor.commit();
        editor.clear();
    }

    public final void saveCityId(final String cityId)
    {
        // City id and name share the "your_city_message" file; getCityId and getCityName read them
        // back.
        android.content.SharedPreferences.Editor editor = context.getSharedPreferences("your_city_message", 0).edit();
        editor.putString("city_id", cityId);
        editor.commit();
    }
    
    public final String getCityVersion()
    {
        prefs = context.getSharedPreferences(versionPrefsName, 0);
        String cityVersion = prefs.getString(cityVersionKey, "0");
        return cityVersion;
    }

    public final void saveCityName(final String cityName)
    {
        android.content.SharedPreferences.Editor editor = context.getSharedPreferences("your_city_message", 0).edit();
        editor.putString("city_name", cityName);
        editor.commit();
    }

    public final String getCityId()
    {
        // Starts as "", which is also returned when nothing was saved or the read throws.
        String cityId = "";
        try{
            cityId = context.getSharedPreferences("your_city_message", 0).getString("city_id", "");
        }
        catch (Exception e)
        {
        	
        }
        return cityId;
    }

    public final void saveInstallLine(final String install_line)
    {
        android.content.SharedPreferences.Editor editor = context.getSharedPreferences("install_line", 0).edit();
        editor.putString("install_line", install_line);
        editor.commit();
    }

    public final String getCityName()
    {
        String cityName = "";
        try{
            cityName = context.getSharedPreferences("your_city_message", 0).getString("city_name", "");
        }
        catch (Exception e)
        {}/* empty */
        return cityName;
    }

    public final String getInstallLine()
    {
        String installLine = "";
        try{
           installLine = context.getSharedPreferences("install_line", 0).getString("install_line", "");
        }
        catch(Exception e)
        {}
        return installLine;
    }

    /**
     * Uses the same file and language-dependent key as saveInfoTextVersion; -1 means no version
     * was saved for the current language.
     */
    public final int getInfoTextVersion(){
    	SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), 
				Context.MODE_PRIVATE);
		if (context.getResources().getConfiguration().locale.getLanguage().equals("en")){
			return prefs.getInt("infoTextVersion_en", -1);
		} else {
			return prefs.getInt("infoTextVersion", -1);
		}
    }
}

/*
 * Resolves the current city name through the location client and hands it to a CityNameListener,
 * keeping the result so later requests answer at once. The constructor registers a
 * LocationListener that fills city and district and calls back. setCityListener must be called
 * before requestLocation, because both the cached path and the listener path call cityListener.
 */
package com.selmera.travel;

import android.content.Context;

public final class LocationHelper
{
	CityNameListener cityListener;
	String city = "";
	String district = "";
	
	public com.baidu.location.e locationClient = null;
	public LocationListener locationListener = new LocationListener(this);

	public LocationHelper(Context context)
	{
		locationClient = new com.baidu.location.e(context);
		locationClient.b(locationListener);
	}
	
	public final void requestLocation()
	{
		if (!city.equals(""))
		{
			// A city is already known, so the listener is called at once on the calling thread and
			// no new location request is made.
			cityListener.onCityResolved(city);
		}
		else
		{
			com.baidu.location.k option = new com.baidu.location.k();
			option.a();
			option.a("bd09ll");
			option.b("all");
			option.a(900);
			locationClient.a(option);
			locationClient.b();
		}
	}
	
	public final void setCityListener(CityNameListener listener)
	{
		cityListener = listener;
	}
	
	// 定位到这些区时，以区名代替城市名
	final private String supportedDistricts[] =
	{ "顺德区" };
	
	/**
	 * Linear exact-match scan over supportedDistricts; a null argument returns false.
	 */
	public final boolean isSupportedDistrict(String district)
	{
		boolean flag = false;
		for (int i = 0; i < supportedDistricts.length; i++)
		{
			if (supportedDistricts[i].equals(district))
			{
				flag = true;
				break;
			}
		}
		return flag;
	}
}

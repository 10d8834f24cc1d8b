/*
 * Takes results from the location client and, when the result code is 161, writes city and
 * district into the shared LocationHelper. It replaces the city with the district when the
 * district is in the supported list, then forwards the city to the helper's listener. Both
 * callbacks run the same steps, and null results or other codes are ignored.
 */
package com.selmera.travel;

public final class LocationListener  implements com.baidu.location.c
{
	final LocationHelper locationHelper;
	public LocationListener(LocationHelper helper)
	{
		locationHelper = helper;
	}
	@Override
	public final void a(com.baidu.location.a_2 loc)
	{
		if (null != loc)
		{
			int code = loc.d();
			if(code == 161)
			{
				// Storing the city here makes later requestLocation calls return it without a new
				// query.
				locationHelper.city = loc.b.b;
				locationHelper.district = loc.b.c;
				if (locationHelper.isSupportedDistrict(locationHelper.district))
				{
					locationHelper.city = locationHelper.district;
				}
				locationHelper.cityListener.onCityResolved(locationHelper.city);
			}
		}
	}
	@Override
	public final void b(com.baidu.location.a_2 loc)
	{
		if (loc != null)
		{
			int code = loc.d();
			if (code == 161)
			{
				locationHelper.city = loc.b.b;
				locationHelper.district = loc.b.c;
				if (locationHelper.isSupportedDistrict(locationHelper.district))
				{
					locationHelper.city = locationHelper.district;
				}
				locationHelper.cityListener.onCityResolved(locationHelper.city);
			}
		}
	}
}

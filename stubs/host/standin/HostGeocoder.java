/*
 * Host state for android.location.Geocoder under Robolectric: the address a run sets for the
 * device's position, answered to every Geocoder the app (or the location stand-in) makes.
 */
package standin;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@Implements(Geocoder.class)
public class HostGeocoder {
    private static List<Address> addresses = new ArrayList<Address>();

    /** The city (e.g. "深圳市") and district the device's position lies in. */
    public static void setPlace(String city, String district) {
        Address address = new Address(Locale.CHINA);
        address.setLocality(city);
        address.setSubLocality(district);
        addresses = new ArrayList<Address>();
        addresses.add(address);
    }

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    /**
     * Position and maxResults are ignored, unlike Android's Geocoder, which answers per point.
     */
    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        return addresses;
    }

    @Resetter
    public static void reset() {
        addresses = new ArrayList<Address>();
    }
}

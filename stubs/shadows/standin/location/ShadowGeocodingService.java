package standin.location;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the geocoding service behind Android's Geocoder (a network service): every point
 * has the address its user set, none while that is null. Robolectric's own Geocoder shadow keeps
 * its answers per Geocoder, out of a test's reach when the app makes its own.
 */
@Implements(Geocoder.class)
public class ShadowGeocodingService {
    /** The address line of every point; null: no point has an address. It holds until changed. */
    public static volatile String address;

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        if (address == null || maxResults < 1) return Collections.emptyList();
        Address found = new Address(Locale.getDefault());
        found.setLatitude(latitude);
        found.setLongitude(longitude);
        found.setAddressLine(0, address);
        return Collections.singletonList(found);
    }
}

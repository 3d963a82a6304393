// Stand-in for Baidu's com.baidu.location.LocationClient (the location SDK is on no registry), a
// device stand-in over the host's LocationManager: start() reports the newest last known location
// of the GPS, network and passive providers, then every update of the GPS and network providers
// (on the main looper) to the registered listeners, until stop().
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER,
            LocationManager.PASSIVE_PROVIDER};

    private final LocationManager manager;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            report(location);
        }
    };

    public LocationClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        Location last = null;
        List<String> known = manager.getAllProviders();
        for (String provider : PROVIDERS) {
            if (known.contains(provider)) {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (last == null || l.getTime() > last.getTime())) {
                    last = l;
                }
                if (!provider.equals(LocationManager.PASSIVE_PROVIDER)) {
                    // the passive provider repeats the other providers' fixes
                    manager.requestLocationUpdates(provider, 1000, 0, updates, Looper.getMainLooper());
                }
            }
        }
        if (last != null) {
            final Location fix = last;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    report(fix);
                }
            });
        }
    }

    public void stop() {
        manager.removeUpdates(updates);
    }

    private void report(Location location) {
        // Coordinates pass through as Android gives them (WGS84). Baidu's client reports GCJ-02 or
        // BD-09, as its option sets.
        BDLocation fix = new BDLocation(location.getLatitude(), location.getLongitude());
        for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
            listener.onReceiveLocation(fix);
        }
    }
}

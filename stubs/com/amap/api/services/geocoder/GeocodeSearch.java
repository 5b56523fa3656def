package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceList;

/**
 * Stand-in for the AMap search SDK's GeocodeSearch. AMap's geocoding server can't be reached here,
 * so a reverse geocode (getFromLocationAsyn) answers from the stand-in's place list: the address
 * of the place nearest to the query's point, whatever the query's radius. A point farther than
 * PlaceList.CITY_RADIUS_METERS from every place lies outside the list's city and gets an address
 * whose fields are all empty. The answer reaches the listener later on the main looper, with the
 * success code 1000; the listener set when the answer arrives is the one called.
 */
public final class GeocodeSearch {
    /** The coordinate frame name the app passes with its queries (AMap's own frame). */
    public static final String AMAP = "autonavi";

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public final void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public final void getFromLocationAsyn(final RegeocodeQuery query) {
        PlaceList.post(new Runnable() {
            @Override
            public void run() {
                OnGeocodeSearchListener l = listener;
                if (l == null) {
                    return;
                }
                LatLonPoint point = query == null ? null : query.getPoint();
                if (point == null) {
                    l.onRegeocodeSearched(null, PlaceList.CODE_INVALID_PARAMETER);
                    return;
                }
                RegeocodeAddress address = new RegeocodeAddress();
                PlaceList.Place place = PlaceList.nearest(point.getLatitude(), point.getLongitude());
                if (place != null) {
                    address.setFormatAddress(place.formatAddress());
                    address.setProvince(place.province);
                    address.setCity(place.city);
                    address.setDistrict(place.district);
                } else {
                    address.setFormatAddress("");
                    address.setProvince("");
                    address.setCity("");
                    address.setDistrict("");
                }
                l.onRegeocodeSearched(new RegeocodeResult(query, address), PlaceList.CODE_SUCCESS);
            }
        });
    }

    /** Receives the answers of this search. */
    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}

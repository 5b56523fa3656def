package com.amap.api.services.geocoder;

import java.util.List;

/**
 * Stand-in for the AMap search SDK's GeocodeResult: the answer to a forward geocode (address to
 * positions). The app never asks for one, so the stand-in never builds one; the class is here
 * because the app's GeocodeSearch listeners name it and read its address list.
 */
public class GeocodeResult {
    private List<GeocodeAddress> geocodeAddressList;

    GeocodeResult() {
    }

    public List<GeocodeAddress> getGeocodeAddressList() {
        return geocodeAddressList;
    }
}

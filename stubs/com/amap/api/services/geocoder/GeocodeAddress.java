package com.amap.api.services.geocoder;

/**
 * Stand-in for the AMap search SDK's GeocodeAddress: one address of a forward geocode answer
 * (see GeocodeResult; the stand-in never builds one).
 */
public final class GeocodeAddress {
    private String formatAddress;

    public final String getFormatAddress() {
        return formatAddress;
    }
}

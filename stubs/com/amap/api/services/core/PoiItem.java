package com.amap.api.services.core;

/**
 * Stand-in for the AMap search SDK's PoiItem: one place of a POI search answer from the stand-in's
 * place list (PlaceList), with its id, position, title (the place's name), snippet (its street
 * address) and city name.
 */
public class PoiItem {
    private final String poiId;
    private final LatLonPoint latLonPoint;
    private final String title;
    private final String snippet;
    private String cityName;

    public PoiItem(String poiId, LatLonPoint latLonPoint, String title, String snippet) {
        this.poiId = poiId;
        this.latLonPoint = latLonPoint;
        this.title = title;
        this.snippet = snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public String getTitle() {
        return title;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /** The title, so that a logged list reads as the place names. */
    @Override
    public String toString() {
        return title;
    }
}

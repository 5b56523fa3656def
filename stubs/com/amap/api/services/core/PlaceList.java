package com.amap.api.services.core;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the AMap SDK (no such class in the SDK): the small place list that the stand-in
 * searches (reverse geocode, POI search, input tips) and the stand-in location client answer from,
 * in place of AMap's web servers, which can't be reached here.
 *
 * 23 places in 杭州 and 3 in 广州 where the catalog's stores stand, positions in degrees (the
 * AMap/GCJ-02 frame the app works in), approximate. Nine lie within 500 m of 武林广场, the default
 * position of the stand-in location client, so the map picker's nearby search (500 m) has a list to
 * show; the others are spread over the cities.
 * Every district name is three characters, so a formatted address starts with nine characters of
 * province, city and district (浙江省杭州市西湖区) before the street, as the app's substring(9) expects.
 */
public final class PlaceList {

    /** The result code the search callers treat as success. */
    public static final int CODE_SUCCESS = 1000;
    /** The result code of a request with a missing or empty parameter (empty keyword, no point). */
    public static final int CODE_INVALID_PARAMETER = 1901;

    /** Beyond this distance from every place a point is outside the list's cities: no address. */
    public static final double CITY_RADIUS_METERS = 50000;

    /** One place: a name, its street address, its area and its position. */
    public static final class Place {
        public final String name;
        public final String address;
        public final String province;
        public final String city;
        public final String district;
        public final double latitude;
        public final double longitude;

        Place(String name, String address, String district, double latitude, double longitude) {
            this("浙江省", "杭州市", name, address, district, latitude, longitude);
        }

        Place(String province, String city, String name, String address, String district, double latitude,
                double longitude) {
            this.name = name;
            this.address = address;
            this.province = province;
            this.city = city;
            this.district = district;
            this.latitude = latitude;
            this.longitude = longitude;
        }

        /** Province, city, district, street address, then the place's name. */
        public String formatAddress() {
            return province + city + district + address + name;
        }

        public double distanceTo(double lat, double lng) {
            return distance(latitude, longitude, lat, lng);
        }
    }

    private static final List<Place> PLACES;

    static {
        List<Place> p = new ArrayList<Place>();
        // Around 武林广场 (the default position), all within 500 m of it.
        p.add(new Place("武林广场", "延安路与体育场路交叉口", "拱墅区", 30.27410, 120.16310));
        p.add(new Place("杭州剧院", "武林广场29号", "拱墅区", 30.27480, 120.16180));
        p.add(new Place("浙江展览馆", "武林广场1号", "拱墅区", 30.27520, 120.16360));
        p.add(new Place("体育场路公交站", "体育场路", "拱墅区", 30.27280, 120.16500));
        p.add(new Place("杭州百货大楼", "延安路546号", "拱墅区", 30.27300, 120.16400));
        p.add(new Place("延安路商业街", "延安路528号", "拱墅区", 30.27120, 120.16350));
        p.add(new Place("武林路时尚街区", "武林路", "拱墅区", 30.27050, 120.16100));
        p.add(new Place("武林门码头", "环城北路208号", "拱墅区", 30.27750, 120.16020));
        p.add(new Place("武林小区", "环城北路", "拱墅区", 30.27700, 120.16550));
        // Elsewhere in the city.
        p.add(new Place("拱宸桥", "桥弄街", "拱墅区", 30.31900, 120.14300));
        p.add(new Place("西湖断桥", "北山街", "西湖区", 30.25890, 120.15170));
        p.add(new Place("雷峰塔", "南山路15号", "西湖区", 30.23110, 120.14880));
        p.add(new Place("灵隐寺", "法云弄1号", "西湖区", 30.24170, 120.10120));
        p.add(new Place("浙江大学玉泉校区", "浙大路38号", "西湖区", 30.26360, 120.12340));
        p.add(new Place("黄龙体育中心", "黄龙路1号", "西湖区", 30.26760, 120.13050));
        p.add(new Place("西溪湿地", "天目山路518号", "西湖区", 30.27060, 120.06500));
        p.add(new Place("河坊街", "河坊街", "上城区", 30.24200, 120.16950));
        p.add(new Place("杭州火车站", "环城东路1号", "上城区", 30.24330, 120.18260));
        p.add(new Place("钱江新城市民中心", "解放东路18号", "上城区", 30.24570, 120.21170));
        p.add(new Place("杭州东站", "天城路1号", "上城区", 30.29060, 120.21250));
        p.add(new Place("滨江星光大道", "江南大道228号", "滨江区", 30.20850, 120.21070));
        p.add(new Place("萧山国际机场", "机场大道", "萧山区", 30.23560, 120.43280));
        p.add(new Place("良渚古城遗址公园", "良渚街道", "余杭区", 30.39600, 119.99500));
        // 广州, around the catalog's two stores.
        p.add(new Place("广东省", "广州市", "人民公园", "吉祥路", "越秀区", 23.12910, 113.26440));
        p.add(new Place("广东省", "广州市", "北京路步行街", "北京路100号", "越秀区", 23.12910, 113.27070));
        p.add(new Place("广东省", "广州市", "天河体育中心", "体育西路1号", "天河区", 23.13750, 113.32450));
        PLACES = Collections.unmodifiableList(p);
    }

    private PlaceList() {
    }

    public static List<Place> all() {
        return PLACES;
    }

    /** The position a device gives when no other is set: the first place, 武林广场. */
    public static Place defaultPlace() {
        return PLACES.get(0);
    }

    /** The place nearest to the point, or null when the nearest is outside the city. */
    public static Place nearest(double lat, double lng) {
        Place best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Place place : PLACES) {
            double d = place.distanceTo(lat, lng);
            if (d < bestDistance) {
                bestDistance = d;
                best = place;
            }
        }
        return bestDistance <= CITY_RADIUS_METERS ? best : null;
    }

    /** True when the city is empty or names the place's city, with or without the 市 ending. */
    public static boolean inCity(Place place, String city) {
        if (city == null || city.trim().length() == 0) {
            return true;
        }
        String c = city.trim();
        return place.city.equals(c) || place.city.startsWith(c) || c.startsWith(place.city);
    }

    /** True when the keyword appears in the place's name or street address. */
    public static boolean matches(Place place, String keyword) {
        return place.name.contains(keyword) || place.address.contains(keyword);
    }

    /** Great-circle distance in metres. */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /** Runs the answer later on the main looper, as the SDK's callbacks arrive. */
    public static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}

package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceList;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the AMap search SDK's PoiSearch. AMap's server can't be reached here, so a search
 * answers from the stand-in's place list: the places in the query's city whose name or street
 * address contains the query's keyword (an empty keyword takes them all), and, when a bound is set,
 * only those within its radius of its centre, nearest first if the bound asks for distance order
 * (list order otherwise). The place list has no categories, so the query's type is not used.
 * The answer is one page of the query's page size; pages count from 1 (a page number below 1 is
 * the first page) and a page past the end is empty. It reaches the listener later on the main
 * looper with the success code 1000.
 */
public class PoiSearch {
    private Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        PlaceList.post(new Runnable() {
            @Override
            public void run() {
                OnPoiSearchListener l = listener;
                if (l == null) {
                    return;
                }
                if (query == null) {
                    l.onPoiSearched(null, PlaceList.CODE_INVALID_PARAMETER);
                    return;
                }
                l.onPoiSearched(new PoiResult(query, search()), PlaceList.CODE_SUCCESS);
            }
        });
    }

    private ArrayList<PoiItem> search() {
        String keyword = query.getQueryString() == null ? "" : query.getQueryString().trim();
        List<PlaceList.Place> found = new ArrayList<PlaceList.Place>();
        for (PlaceList.Place place : PlaceList.all()) {
            if (!PlaceList.inCity(place, query.getCity())) {
                continue;
            }
            if (keyword.length() > 0 && !PlaceList.matches(place, keyword)) {
                continue;
            }
            if (bound != null && bound.getCenter() != null
                    && place.distanceTo(bound.getCenter().getLatitude(), bound.getCenter().getLongitude()) > bound.getRange()) {
                continue;
            }
            found.add(place);
        }
        if (bound != null && bound.getCenter() != null && bound.isDistanceSort()) {
            final LatLonPoint c = bound.getCenter();
            Collections.sort(found, new Comparator<PlaceList.Place>() {
                @Override
                public int compare(PlaceList.Place a, PlaceList.Place b) {
                    return Double.compare(a.distanceTo(c.getLatitude(), c.getLongitude()),
                            b.distanceTo(c.getLatitude(), c.getLongitude()));
                }
            });
        }
        int size = query.getPageSize();
        int first = (Math.max(query.getPageNum(), 1) - 1) * size;
        ArrayList<PoiItem> page = new ArrayList<PoiItem>();
        for (int i = first; i < found.size() && i < first + size; i++) {
            PlaceList.Place place = found.get(i);
            PoiItem item = new PoiItem("standin-" + PlaceList.all().indexOf(place),
                    new LatLonPoint(place.latitude, place.longitude), place.name, place.address);
            item.setCityName(place.city);
            page.add(item);
        }
        return page;
    }

    /** What to search for: keyword, type (category), city, and the page wanted. */
    public static class Query {
        private final String queryString;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;

        public Query(String queryString, String category, String city) {
            this.queryString = queryString;
            this.category = category;
            this.city = city;
        }

        public String getQueryString() {
            return queryString;
        }

        public String getCity() {
            return city;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
    }

    /** A circle to search in: centre, radius in metres, and whether to order by distance. */
    public static class SearchBound {
        private final LatLonPoint center;
        private final int range;
        private final boolean distanceSort;

        public SearchBound(LatLonPoint center, int range, boolean distanceSort) {
            this.center = center;
            this.range = range;
            this.distanceSort = distanceSort;
        }

        public LatLonPoint getCenter() {
            return center;
        }

        public int getRange() {
            return range;
        }

        public boolean isDistanceSort() {
            return distanceSort;
        }
    }

    /** Receives the answers of this search. */
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }
}

package com.amap.api.services.help;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceList;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap search SDK's Inputtips: tips while the user types. AMap's server can't be
 * reached here, so the tips come from the stand-in's place list: the places whose name or street
 * address contains the keyword, those matching by name first, then in list order. With the city
 * limit on, only places in the query's city; with it off, places in that city come first. The
 * tips reach the listener later on the main looper with the success code 1000 (an empty list when
 * nothing matches). An empty or blank keyword is an invalid request: the listener gets a null list
 * and code 1901.
 */
public final class Inputtips {
    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public final void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public final void requestInputtipsAsyn() {
        PlaceList.post(new Runnable() {
            @Override
            public void run() {
                InputtipsListener l = listener;
                if (l == null) {
                    return;
                }
                String keyword = query == null || query.getKeyword() == null ? "" : query.getKeyword().trim();
                if (keyword.length() == 0) {
                    l.onGetInputtips(null, PlaceList.CODE_INVALID_PARAMETER);
                    return;
                }
                List<PlaceList.Place> byName = new ArrayList<PlaceList.Place>();
                List<PlaceList.Place> byAddress = new ArrayList<PlaceList.Place>();
                for (PlaceList.Place place : PlaceList.all()) {
                    if (query.getCityLimit() && !PlaceList.inCity(place, query.getCity())) {
                        continue;
                    }
                    if (place.name.contains(keyword)) {
                        byName.add(place);
                    } else if (place.address.contains(keyword)) {
                        byAddress.add(place);
                    }
                }
                List<PlaceList.Place> ordered = new ArrayList<PlaceList.Place>(byName);
                ordered.addAll(byAddress);
                List<Tip> tips = new ArrayList<Tip>();
                // Places in the query's city first (all of them when the city limit is on).
                for (int pass = 0; pass < 2; pass++) {
                    for (PlaceList.Place place : ordered) {
                        if (PlaceList.inCity(place, query.getCity()) == (pass == 0)) {
                            Tip tip = new Tip();
                            tip.setName(place.name);
                            tip.setAddress(place.address);
                            tip.setPostion(new LatLonPoint(place.latitude, place.longitude));
                            tips.add(tip);
                        }
                    }
                }
                l.onGetInputtips(tips, PlaceList.CODE_SUCCESS);
            }
        });
    }

    /** Receives the tips. */
    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }
}

// Stand-in for the Baidu search SDK's PoiSearch (not served, needs the network): a city search
// answers, on the main thread, with one page of the stand-in's own places whose name or address
// holds the keyword; none gives RESULT_NOT_FOUND.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

import standin.map.Places;

public class PoiSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /** False when the city or keyword is missing or the search is destroyed. */
    public boolean searchInCity(PoiCitySearchOption option) {
        if (destroyed || option == null || option.keyword == null || option.keyword.trim().isEmpty()
                || option.city == null || option.city.trim().isEmpty()) {
            return false;
        }
        final PoiResult result = new PoiResult();
        List<Places.Place> found = Places.search(option.city, option.keyword);
        int capacity = Math.max(1, option.pageCapacity);
        result.totalPoiNum = found.size();
        result.totalPageNum = (found.size() + capacity - 1) / capacity;
        result.currentPageNum = option.pageNum;
        for (int i = option.pageNum * capacity; i >= 0 && i < found.size() && i < (option.pageNum + 1) * capacity; i++) {
            Places.Place p = found.get(i);
            PoiInfo info = new PoiInfo();
            info.uid = p.uid;
            info.name = p.name;
            info.address = p.address;
            info.city = p.city;
            info.location = new LatLng(p.lat, p.lng);
            result.getAllPoi().add(info);
        }
        if (result.getAllPoi().isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}

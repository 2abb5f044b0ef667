/*
 * Wraps Baidu's PoiSearch in one shared instance. searchAddress drops any running search, starts a
 * city search for one page, and turns the answer into SearchAddressResult rows for the callback.
 * When there is nothing usable, the callback gets a not-found or error code instead.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.entity.SearchAddressResult;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;

import java.util.ArrayList;
import java.util.List;

/**
 * Address search in a city through Baidu's POI search. One search runs at a time: a new search or
 * stopSearch drops the answer of the one before.
 */
public class MapApi {

    private static final int PAGE_CAPACITY = 10;

    private PoiSearch poiSearch;

    private MapApi() {
    }

    public static MapApi getBaiDuMapApi() {
        return Build.Instance;
    }

    private static class Build {
        /**
         * Created when Build is first loaded, that is, on the first getBaiDuMapApi call; the JVM
         * runs this initialisation once even if several threads call at the same time.
         */
        private static MapApi Instance = new MapApi();
    }

    /**
     * Answers with onSearch(code, page, totalPage, list); pages start at 0 and the list may be
     * added to.
     */
    public void searchAddress(String city, String keyword, final int pageIndex, final SearchAddressCallback callback) {
        // The earlier PoiSearch is destroyed so that its listener does not answer for an old
        // keyword or page.
        stopSearch();
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult result) {
                List<SearchAddressResult> list = new ArrayList<>();
                // A null result and a not-found result both report page pageIndex, with 0 total
                // pages and an empty list.
                if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                    callback.onSearch(SearchAddressCallback.RESULT_NOT_FOUND, pageIndex, 0, list);
                } else if (result.error != SearchResult.ERRORNO.NO_ERROR) {
                    callback.onSearch(SearchAddressCallback.RESULT_ERROR, pageIndex, 0, list);
                } else {
                    for (PoiInfo info : result.getAllPoi()) {
                        SearchAddressResult address = new SearchAddressResult();
                        address.setPoiInfo(info);
                        list.add(address);
                    }
                    // On success, the page numbers come from the result, not from pageIndex.
                    callback.onSearch(SearchAddressCallback.RESULT_NO_ERROR, result.getCurrentPageNum(), result.getTotalPageNum(), list);
                }
            }
        });
        boolean sent = poiSearch.searchInCity(new PoiCitySearchOption().city(city).keyword(keyword)
                .pageNum(pageIndex).pageCapacity(PAGE_CAPACITY));
        // When the request cannot be sent, the callback runs at once, before searchAddress
        // returns.
        if (!sent) {
            callback.onSearch(SearchAddressCallback.RESULT_ERROR, pageIndex, 0, new ArrayList<SearchAddressResult>());
        }
    }

    public void stopSearch() {
        if (poiSearch != null) {
            poiSearch.destroy();
            poiSearch = null;
        }
    }
}

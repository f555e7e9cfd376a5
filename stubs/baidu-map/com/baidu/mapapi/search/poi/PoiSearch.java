// Stand-in for the Baidu map SDK (com.baidu.mapapi), written for this project: no registry serves it.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PlaceBook;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

/** Search in a city from the stand-in's {@link PlaceBook}, one page at a time. */
public class PoiSearch {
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

    public boolean searchInCity(PoiCitySearchOption option) {
        if (destroyed || option == null || option.keyword == null) {
            return false;
        }
        final PoiResult result = new PoiResult();
        // In this stub the matches come from the local PlaceBook and no request goes out, unlike
        // the Baidu SDK, which asks its online search service.
        List<PoiInfo> all = PlaceBook.find(option.city, option.keyword);
        int size = Math.max(1, option.pageCapacity);
        int from = Math.min(all.size(), option.pageNum * size);
        List<PoiInfo> page = new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
        if (page.isEmpty()) {
            result.error = PoiResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.pois = page;
        }
        PlaceBook.post(() -> {
            if (!destroyed && listener != null) {
                listener.onGetPoiResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}

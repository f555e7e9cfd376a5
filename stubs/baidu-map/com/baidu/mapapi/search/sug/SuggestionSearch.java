// Stand-in for the Baidu map SDK (com.baidu.mapapi), written for this project: no registry serves it.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.PlaceBook;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

/** Keyword suggestions from the stand-in's {@link PlaceBook}; none found answers RESULT_NOT_FOUND. */
public class SuggestionSearch {
    private OnGetSuggestionResultListener listener;
    private boolean destroyed;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        if (destroyed || option == null || option.keyword == null) {
            return false;
        }
        final SuggestionResult result = new SuggestionResult();
        List<SuggestionResult.SuggestionInfo> list = new ArrayList<>();
        // Suggestions here are the PlaceBook's keyword matches, made with no network call, unlike
        // the Baidu SDK, which gets them from its online suggestion service.
        for (PoiInfo p : PlaceBook.find(option.city, option.keyword)) {
            SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
            info.key = p.name;
            info.city = p.city;
            info.district = p.area;
            info.pt = p.location;
            info.uid = p.uid;
            list.add(info);
        }
        if (list.isEmpty()) {
            result.error = SuggestionResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.suggestions = list;
        }
        PlaceBook.post(() -> {
            if (!destroyed && listener != null) {
                listener.onGetSuggestionResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}

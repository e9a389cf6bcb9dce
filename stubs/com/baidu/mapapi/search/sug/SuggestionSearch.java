/*
 * Stand-in for the Baidu Map SDK class com.baidu.mapapi.search.sug.SuggestionSearch (SDK not
 * served). There is no place index here: the answer is the keyword itself as the single
 * suggestion, in the requested city, placed at the stand-in location setting (see the stand-in
 * LocationClient) as the city centre; no point when SDKInitializer was not initialised. Results
 * reach the listener on the main Looper.
 */
package com.baidu.mapapi.search.sug;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class SuggestionSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener listener;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        final OnGetSuggestionResultListener l = listener;
        if (l == null || option == null) return false;
        SuggestionResult result = new SuggestionResult();
        if (option.keyword == null || option.keyword.trim().isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
            info.key = option.keyword;
            info.city = option.city;
            info.district = "";
            Context context = SDKInitializer.getContext();
            if (context != null) {
                BDLocation centre = LocationClient.readFix(context);
                info.pt = new LatLng(centre.getLatitude(), centre.getLongitude());
            }
            result.suggestions.add(info);
        }
        handler.post(() -> l.onGetSuggestionResult(result));
        return true;
    }

    public void destroy() {
        listener = null;
    }
}

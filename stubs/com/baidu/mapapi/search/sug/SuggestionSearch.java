/*
 * Stand-in for the Baidu Map SDK class com.baidu.mapapi.search.sug.SuggestionSearch (SDK not
 * served). There is no place index here: the places it knows are those the app's default
 * SharedPreferences hold under "stub_places", one a line as "name|lat|lng|district" (as the
 * stand-in LocationClient reads the position from settings). A request answers every known place
 * whose name contains the keyword, in the requested city; none (RESULT_NOT_FOUND) when nothing
 * matches, the keyword is blank or SDKInitializer was not initialised. Results reach the listener
 * on the main Looper.
 */
package com.baidu.mapapi.search.sug;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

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
        Context context = SDKInitializer.getContext();
        if (option.keyword != null && !option.keyword.trim().isEmpty() && context != null) {
            String places = PreferenceManager.getDefaultSharedPreferences(context).getString("stub_places", "");
            for (String line : places.split("\n")) {
                String[] f = line.split("\\|");
                if (f.length < 3 || !f[0].contains(option.keyword.trim())) continue;
                SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
                info.key = f[0];
                info.city = option.city;
                info.district = f.length > 3 ? f[3] : "";
                info.pt = new LatLng(Double.parseDouble(f[1]), Double.parseDouble(f[2]));
                result.suggestions.add(info);
            }
        }
        if (result.suggestions.isEmpty()) result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        handler.post(() -> l.onGetSuggestionResult(result));
        return true;
    }

    public void destroy() {
        listener = null;
    }
}

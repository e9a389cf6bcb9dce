/*
 * Stand-in for the Baidu Map SDK class com.baidu.mapapi.search.sug.SuggestionResult (SDK not
 * served).
 */
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class SuggestionResult extends SearchResult {
    final List<SuggestionInfo> suggestions = new ArrayList<>();

    public List<SuggestionInfo> getAllSuggestions() {
        return suggestions;
    }

    public static class SuggestionInfo {
        public String key;
        public String city;
        public String district;
        public LatLng pt;

        public String getKey() { return key; }
        public void setKey(String key) { this.key = key; }
        public String getDistrict() { return district; }
        public void setDistrict(String district) { this.district = district; }
        public LatLng getPt() { return pt; }
        public void setPt(LatLng pt) { this.pt = pt; }
    }
}

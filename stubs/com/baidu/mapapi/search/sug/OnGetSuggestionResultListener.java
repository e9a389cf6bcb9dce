/*
 * Stand-in for the Baidu Map SDK interface
 * com.baidu.mapapi.search.sug.OnGetSuggestionResultListener (SDK not served).
 */
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {
    void onGetSuggestionResult(SuggestionResult result);
}

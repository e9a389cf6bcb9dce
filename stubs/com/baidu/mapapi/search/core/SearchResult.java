/*
 * Stand-in for the Baidu Map SDK class com.baidu.mapapi.search.core.SearchResult (SDK not
 * served): the base of every search answer, with its error code.
 */
package com.baidu.mapapi.search.core;

public class SearchResult {
    public enum ERRORNO { NO_ERROR, RESULT_NOT_FOUND, AMBIGUOUS_KEYWORD, AMBIGUOUS_ROURE_ADDR }

    public ERRORNO error = ERRORNO.NO_ERROR;
}

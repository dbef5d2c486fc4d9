/*
 * Stand-in for Baidu Map search's SearchResult: the error state of a search. With no search
 * service here, results come back as RESULT_NOT_FOUND.
 */
package com.baidu.mapapi.search.core;

public class SearchResult {

    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND
    }

    public ERRORNO error = ERRORNO.RESULT_NOT_FOUND;
}

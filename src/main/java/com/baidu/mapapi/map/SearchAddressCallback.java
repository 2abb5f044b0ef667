/*
 * Callback that receives address search results with one of the three status codes, plus a type
 * and the id of the search.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.entity.SearchAddressResult;

import java.util.List;

public interface SearchAddressCallback {
    int RESULT_NO_ERROR = 1;    //正常
    int RESULT_NOT_FOUND = 2;   //未找到
    int RESULT_ERROR = 3;       //异常

    void onSearch( int code, int type, int searchId, List<SearchAddressResult> searchAddressResultList);
}

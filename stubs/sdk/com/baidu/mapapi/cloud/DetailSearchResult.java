// Stand-in for the Baidu map SDK's DetailSearchResult: the answer of a cloud detail search.
package com.baidu.mapapi.cloud;

public class DetailSearchResult extends BaseSearchResult {
}

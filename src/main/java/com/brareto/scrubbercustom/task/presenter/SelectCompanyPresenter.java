/*
 * Supports choosing a company or address. It loads the user's check-in addresses from the cloud,
 * runs paged address searches through the Baidu map API, finds the current city with a one-shot
 * location fix, and replays cached search results from the local database. Search results and
 * cached rows both reach the view through onSearchAddress. Each list gets one extra row of view
 * type 1, which the view can tell apart by its address type. detachView stops location and search
 * so they do not keep running for a view that is gone.
 */
package com.brareto.scrubbercustom.task.presenter;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.entity.SearchAddressResult;
import com.baidu.mapapi.entity.dao.DBSearchAddressResultDao;
import com.baidu.mapapi.map.LocationListener;
import com.baidu.mapapi.map.LocationManager;
import com.baidu.mapapi.map.MapApi;
import com.baidu.mapapi.map.SearchAddressCallback;
import com.brareto.data.cloud.impl.BraretoManager;
import com.brareto.data.entity.CheckinAddres;
import com.brareto.scrubbercustom.R;
import com.brareto.scrubbercustom.task.contract.SelectCompanyContract;
import com.velrivik.lib.cloud.api.HttpFormatCallback;
import com.velrivik.lib.cloud.api.impl.TBSdkManager;
import com.velrivik.lib.common.BaseApplication;
import com.velrivik.lib.common.base.BasePresenter;
import com.velrivik.lib.httplib.http.IHttpBaseTask;

import java.util.List;

public class SelectCompanyPresenter extends BasePresenter<SelectCompanyContract.SelectCompanyView> implements SelectCompanyContract.ISelectCompanyPresenter {
    @Override
    public void detachView() {
        super.detachView();
        LocationManager.getInstance().stopLocation();
        MapApi.getBaiDuMapApi().stopSearch();
    }

    @Override
    public void getAllCompany() {
        BraretoManager.instance().getCheckinAddress(TBSdkManager.getTBUserManager().getUserId(), new HttpFormatCallback<List<CheckinAddres>>() {

            @Override
            public void onSuccess(IHttpBaseTask task, List<CheckinAddres> checkinAddresList) {
                if (mvpView != null) {
                    mvpView.onGetAllCompany(checkinAddresList);
                }
            }

            @Override
            public void onFailure(IHttpBaseTask task, int code, String errorMsg) {
                if (mvpView != null) {
                    // A failure here only shows the error and does not send null to the view.
                    mvpView.showErrorMsg(BraretoManager.instance().getErrorDes().getErrorDes(code, R.string.custom_get_customers));
                }
            }
        });
    }

    @Override
    public void searchAddress(String city, String address, int pageIndex, boolean showLoading) {
        // With showLoading false no indicator is shown, yet dismissLoading is still called when
        // the search replies.
        if (mvpView != null && showLoading)
            mvpView.showLoading();
        MapApi.getBaiDuMapApi().searchAddress(city, address, pageIndex, new SearchAddressCallback() {
            @Override
            public void onSearch(int i, int page, int totalPage, List<SearchAddressResult> list) {
                if (mvpView != null) {
                    SearchAddressResult result = new SearchAddressResult();
                    result.setViewType(1);
                    // Status 1 counts as a result. Any other status shows the no-more-results
                    // message instead.
                    if (i == 1) {
                        result.setAddressType(-1);

                        // The see-more row is appended only when a later page exists. With page 0
                        // and totalPage 3, 0 < 2 adds it; on page 2 it is left out. The row is
                        // added to the same list the callback passed in.
                        if (page < totalPage - 1) {
                            result.setDes(BaseApplication.getApp().getString(R.string.custom_see_more_results));
                            list.add(result);
                        }
                        mvpView.onSearchAddress(list, page, totalPage);
                    } else {
                        mvpView.showErrorMsg(BaseApplication.getApp().getString(R.string.custom_no_more_results));
                    }
                    mvpView.dismissLoading();
                }
            }
        });
    }

    @Override
    public void getCity(Context context) {
        // init must run before startLocation so the listener is registered first.
        LocationManager.getInstance().init(context, new LocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                if (mvpView != null) {
                    mvpView.onGetCity(bdLocation.getAddress().city);
                }
                // Location stops after the first fix, so each getCity call reports the city once.
                LocationManager.getInstance().stopLocation();
            }
        });
        LocationManager.getInstance().startLocation();
    }

    @Override
    public void getCacheAddress(Context context) {
        // Unlike the other methods, this one does not check mvpView for null, so it must run while
        // a view is attached.
        List<SearchAddressResult> list = new DBSearchAddressResultDao(context).getQueryBuilder().list();
        SearchAddressResult result = new SearchAddressResult();
        result.setViewType(1);
        // An empty cache sends nothing to the view. Otherwise a clear-history row with address
        // type 2 is appended, and the list is passed as page 0 with totalPage -1.
        if (list.size() > 0) {
            result.setAddressType(2);
            result.setDes(BaseApplication.getApp().getString(R.string.custom_clear_search_history));
            list.add(result);
            mvpView.onSearchAddress(list, 0, -1);
        }
    }
}

/*
 * Pairs a presenter and a view for choosing a company or address: the presenter resolves the city,
 * loads cached addresses and the company list, and runs paged address searches, while the view
 * receives the city, the companies and each search page.
 */
package com.brareto.scrubbercustom.task.contract;

import android.content.Context;

import com.baidu.mapapi.entity.SearchAddressResult;
import com.brareto.data.entity.CheckinAddres;
import com.velrivik.lib.common.libInterface.IView;

import java.util.List;

public interface SelectCompanyContract {

    interface ISelectCompanyPresenter {

        void getCity(Context context);

        void getCacheAddress(Context context);

        void getAllCompany();

        void searchAddress(String key, String city, int pageNum, boolean isLoadMore);
    }

    interface SelectCompanyView extends IView {

        void onGetCity(String city);

        void onGetAllCompany(List<CheckinAddres> companyList);

        void onSearchAddress(List<SearchAddressResult> addressList, int pageNum, int total);
    }
}

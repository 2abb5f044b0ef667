/*
 * Lets the user search for a work address by keyword within the current city and returns the
 * chosen result to the caller. Location permission is requested on creation. Once it is granted,
 * the presenter looks up the city, onGetCity stores it and enables the search button, and from
 * then on typing starts searches automatically. Before any search, initData asks the presenter for
 * cached addresses. Results arrive through onSearchAddress, which replaces or appends adapter data
 * according to the page number it receives. Tapping an ordinary result saves it through the DAO,
 * returns it under "WorkCustomer" and closes the screen.
 */
package com.brareto.scrubbercustom.task;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.entity.SearchAddressResult;
import com.baidu.mapapi.entity.dao.DBSearchAddressResultDao;
import com.brareto.data.entity.CheckinAddres;
import com.brareto.scrubbercustom.R;
import com.brareto.scrubbercustom.task.adapter.SelectAddressAdapter;
import com.brareto.scrubbercustom.task.contract.SelectCompanyContract;
import com.brareto.scrubbercustom.task.presenter.SelectCompanyPresenter;
import com.velrivik.lib.common.base.BasePermissonActivity;
import com.velrivik.lib.common.libInterface.ListItemClickListener;
import com.velrivik.lib.common.utils.TextViewUtils;

import java.util.List;

public class SelectWorkAddressActivity extends BasePermissonActivity<SelectCompanyPresenter, SelectCompanyContract.SelectCompanyView>
    implements SelectCompanyContract.SelectCompanyView, ListItemClickListener {

    /**
     * Keyword of the current search; a different keyword resets paging in searchAddress.
     */
    private String keyWord;
    /**
     * Page of the most recently loaded results; tapping a row of type -1 requests currentPage + 1.
     */
    private int currentPage;
    /**
     * Stays empty until onGetCity runs, and typing starts no search while it is empty.
     */
    private String mCity = "";
    private ImageView imageBack;
    private EditText editSearch;
    private ImageView imageClear;
    private TextView textSearch;
    private RecyclerView rec;
    private SelectAddressAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result of this request arrives in onGranted or onDenied.
        requestLocationPermission();
    }

    @Override
    public SelectCompanyPresenter initPresenter() {
        return new SelectCompanyPresenter();
    }

    @Override
    protected void initView() {
        setToolbarShow(false);
        imageBack = ((ImageView) findViewById(R.id.image_back));
        imageClear = ((ImageView) findViewById(R.id.image_clear));
        textSearch = ((TextView) findViewById(R.id.text_search));
        editSearch = ((EditText) findViewById(R.id.edit_search));
        rec = ((RecyclerView) findViewById(R.id.rec));
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rec.setLayoutManager(manager);
        // Stays disabled until onGetCity supplies a city.
        textSearch.setEnabled(false);
    }

    @Override
    protected void initData() {
        mAdapter = new SelectAddressAdapter(this);
        rec.setAdapter(mAdapter);
        mPresenter.getCacheAddress(this);
    }

    @Override
    protected void initListener() {
        imageBack.setOnClickListener(this);
        imageClear.setOnClickListener(this);
        textSearch.setOnClickListener(this);
        mAdapter.setItemClickListener(this);
        TextViewUtils.editTextWithDelBtnHanld(editSearch, imageClear, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Once the city is known, every non-empty edit searches without a dialog. Clearing
                // the text does not search.
                if (!TextUtils.isEmpty(editSearch.getText().toString()) && !TextUtils.isEmpty(mCity)) {
                    searchAddress(false);
                }
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.custom_activity_select_work_address;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == imageBack){
            onBackPressed();
        }else if (v == imageClear){
            // Setting empty text fires afterTextChanged, which does not search on empty text, so
            // the current rows and keyword stay in place.
            editSearch.setText("");
            imageClear.setVisibility(View.GONE);
        }else if (v == textSearch){
            if (!TextUtils.isEmpty(editSearch.getText().toString())) {
                // A tap on the search button shows the progress dialog, unlike the searches
                // started by typing.
                searchAddress(true);
            } else {
                playToast(R.string.custom_input_key_words);
            }
        }
    }

    private void searchAddress(boolean isShowDialog) {
        // A new or changed keyword starts again at page 0 with an empty list, while repeating the
        // same keyword keeps the page and the current rows; for example, if "park" has loaded page
        // 2, typing "parks" resets currentPage to 0 and clears the list.
        if (TextUtils.isEmpty(keyWord) || !keyWord.equals(editSearch.getText().toString())) {
            currentPage = 0;
            mAdapter.clearData();
        }
        keyWord = editSearch.getText().toString();
        mAdapter.setKeyword(keyWord);
        mPresenter.searchAddress(mCity, keyWord, currentPage, isShowDialog);
    }

    @Override
    public void onSearchAddress(List<SearchAddressResult> list,int search,int currentIndex) {
        // search is the page the results belong to: 0 replaces the list, a positive page appends
        // and becomes currentPage, and a negative value replaces the list without changing
        // currentPage.
        if (search == 0) {
            currentPage = search;
            mAdapter.setData(list);
        } else if (search> 0) {
            currentPage = search;
            mAdapter.addData(list);
        } else {
            mAdapter.setData(list);
        }
    }

    @Override
    public void onGetCity(String city) {
        mCity = city;
        textSearch.setEnabled(true);
    }

    @Override
    public void onGetAllCompany(List<CheckinAddres> list) {

    }

    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
        SearchAddressResult res = mAdapter.getItem(position);
        // A row of type -1 is removed and the next page is requested with the dialog; with
        // currentPage at 1, page 2 is fetched and onSearchAddress appends it.
        if (res.getAddressType() == -1){
            mAdapter.removeData(position);
            mPresenter.searchAddress(mCity, keyWord, currentPage + 1, true);
        }else if (res.getAddressType() == -2){
        }else if (res.getAddressType() == 2){
            // A type 2 row deletes every stored address through the DAO and empties the list,
            // while a type -2 row does nothing.
            new DBSearchAddressResultDao(this).deleteAll();
            mAdapter.clearData();
        }else {
            // Any other type is first saved through the DAO, then returned under "WorkCustomer"
            // with RESULT_OK.
            new DBSearchAddressResultDao(this).insert(res);
            Intent intent = new Intent();
            intent.putExtra("WorkCustomer",mAdapter.getItem(position));
            setResult(Activity.RESULT_OK,intent);
            onBackPressed();
        }
    }

    @Override
    public void onGranted(int requestCode) {
        // 2: location permission request
        if (2 == requestCode){
            // Only a granted request with code 2 starts the city lookup; other codes are ignored.
            mPresenter.getCity(this);
        }
    }

    @Override
    public void onDenied(int requestCode) {
        // When location is denied, no city is fetched and the search button stays disabled, so the
        // screen shows a toast and closes.
        playToast(R.string.custom_permission_location);
        onBackPressed();
    }
}

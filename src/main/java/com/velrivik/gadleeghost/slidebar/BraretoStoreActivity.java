/*
 * Shows a store menu with two buttons and opens a web detail page for whichever one is clicked.
 * The hooks set the title and layout and register this activity as the click listener for both
 * buttons. onClick passes a pair of string resource ids, one for the title and one for the web
 * address, to startStoreDetailActivity.
 */
package com.velrivik.gadleeghost.slidebar;

import android.content.Intent;
import android.view.View;

import com.velrivik.gadleeghost.R;
import com.velrivik.lib.common.base.BaseActivity;
import com.velrivik.lib.common.base.BasePresenter;

public class BraretoStoreActivity extends BaseActivity{

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        setTitleName(R.string.custom_store);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_brareto_store;
    }

    @Override
    protected void initListener() {
        findViewById(R.id.btn_brareto_website).setOnClickListener(this);
        findViewById(R.id.btn_brareto_aliwebsite).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId() == R.id.btn_brareto_website){
            // Each button maps to its own pair of title and address resources, and any other view
            // id does nothing here.
            startStoreDetailActivity(R.string.custom_brareto_store,R.string.custom_brareto_store_website);
        }else if(v.getId() == R.id.btn_brareto_aliwebsite){
            startStoreDetailActivity(R.string.custom_brareto_alistore,R.string.custom_brareto_alistore_website);
        }
    }

    /**
     * 进入图文详情界面
     * @param titleid 标题
     * @param urlid 详情url
     * */
    public void startStoreDetailActivity(int titleid,int urlid){
        Intent intent = new Intent(this,StoreDetailActivity.class);
        // The ids are turned into strings here, so StoreDetailActivity receives plain text under
        // its own extra keys rather than resource ids.
        intent.putExtra(StoreDetailActivity.EXTRA_TITLE,getString(titleid));
        intent.putExtra(StoreDetailActivity.EXTRA_URL,getString(urlid));
        startActivity(intent);
    }
}

/*
 * Side-menu fragment that shows the signed-in user and links to other screens. onCreateView
 * inflates the layout, looks up the views and registers this fragment as the click listener. Every
 * onResume requests the account info again and, on success, fills in the avatar, nickname and
 * phone from the user manager. Each click first asks the host's MenuListener, if one was set, to
 * close the menu, and then starts the screen that matches the clicked view.
 */
package com.velrivik.gadleeghost.slidebar;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrivik.gadleeghost.R;
import com.velrivik.lib.cloud.api.HttpFormatCallback;
import com.velrivik.lib.cloud.api.impl.TBSdkManager;
import com.velrivik.lib.cloud.entity.TBUser;
import com.velrivik.lib.common.arouter.RouterRuler;
import com.velrivik.lib.common.base.BaseFragment;
import com.velrivik.lib.common.base.BasePresenter;
import com.velrivik.lib.httplib.http.IHttpBaseTask;
import com.velrivik.lib.imageloadlib.ImageLoadManager;

public class MenuFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Root of the inflated layout; the private findViewById helper reads it, so view lookups work
     * only after onCreateView.
     */
    private View rootView;
    private TextView username,usertle,btnlocalcontrol;
    private ImageView headerimg;
    private MenuListener menuListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_menu, null);
        // The lookup and listener setup must come after rootView is assigned, since both go
        // through findViewById.
        initView();
        setListener();
        return rootView;
    }

    private void initView(){
        btnlocalcontrol = (TextView)findViewById(R.id.btn_local_control);
        usertle = (TextView)findViewById(R.id.user_tle);
        username = (TextView)findViewById(R.id.user_name);
        headerimg = (ImageView) findViewById(R.id.header_img);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the header is refreshed each time the menu returns to the
        // foreground.
        TBSdkManager.getTBUserManager().getAccountInfo(TBSdkManager.getTBUserManager().getUserId(), new HttpFormatCallback<TBUser>() {
            @Override
            public void onSuccess(IHttpBaseTask task, TBUser data) {
                // The same drawable serves as both the placeholder and the error image, so the
                // avatar never stays blank.
                ImageLoadManager.getInstance().loadCircleImage(getContext(),
                        TBSdkManager.getTBUserManager().getHeadImgUrl(),headerimg,
                        R.drawable.personal_head_photo,R.drawable.personal_head_photo);
                // The values come from the user manager rather than the data parameter.
                username.setText(TBSdkManager.getTBUserManager().getNickName());
                usertle.setText(TBSdkManager.getTBUserManager().getLoginData().getPhone());
            }
            // When the request fails, the views keep their previous content.
            @Override
            public void onFailure(IHttpBaseTask task, int errorCode, String msg) {
            }
        });
    }

    private void setListener(){
        headerimg.setOnClickListener(MenuFragment.this);
        findViewById(R.id.btn_local_control).setOnClickListener(MenuFragment.this);
        findViewById(R.id.btn_setting).setOnClickListener(MenuFragment.this);
        findViewById(R.id.btn_use_explain).setOnClickListener(MenuFragment.this);
        findViewById(R.id.btn_error_explain).setOnClickListener(MenuFragment.this);
        findViewById(R.id.btn_service_info).setOnClickListener(MenuFragment.this);
        findViewById(R.id.btn_store).setOnClickListener(MenuFragment.this);
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    /**
     * The menu has no loading or error display, so these base hooks take no action.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void showErrorMsg(String msg) {

    }

    @Override
    public void dismissLoading() {

    }

    /**
     * 链接菜单栏交互滑动布局
     * */
    public void setMenuListener(MenuListener menuListener){
        this.menuListener = menuListener;
    }

    /**
     * 在根布局中查找控件
     * */
    private View findViewById(int viewID){
        // Returns null before onCreateView has run, because rootView is not yet set.
        return rootView.findViewById(viewID);
    }

    @Override
    public void onClick(View view) {
        // The menu is closed before any navigation, and with no listener set the click still
        // navigates.
        if(menuListener != null){
            menuListener.closeMenu();
        }
        if (view.getId() == R.id.header_img) {
            // Personal and settings screens go through RouterRuler, help screens through
            // HelpActivity's typed entries, and the rest use direct intents.
            RouterRuler.getInstance().startPersonalActivity(getContext());
        }else if(view.getId() == R.id.btn_local_control){
            startActivity(new Intent(getContext(),LocalControlActivity.class));
        } else if(view.getId() == R.id.btn_setting){//设置
            RouterRuler.getInstance().startSettingActivity(getContext());
        }else if(view.getId() == R.id.btn_use_explain){//使用说明
            HelpActivity.startUseInstruction(getContext());
        }else if(view.getId() == R.id.btn_error_explain){//故障原因
            HelpActivity.startErrorInstruction(getContext());
        }else if(view.getId() == R.id.btn_service_info){//售后服务信息
            startActivity(new Intent(getContext(),ServiceInfoActivity.class));
        }else if(view.getId() == R.id.btn_store){//商城
            startActivity(new Intent(getContext(),BraretoStoreActivity.class));
        }
    }

    /**
     * Implemented by the host that owns the sliding menu so that a click can collapse it.
     */
    public interface MenuListener{
        void closeMenu();
    }
}

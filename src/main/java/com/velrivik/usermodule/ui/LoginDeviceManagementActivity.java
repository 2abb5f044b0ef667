/*
 * Lists the devices authorized for this account, lets the user rename one by tapping it, and lets
 * the user delete one from the delete mode switched by the toolbar's right button. The presenter
 * loads the list into the adapter; a tap or delete press opens a dialog holding that item,
 * confirming passes it to the presenter, and the success callbacks update the adapter in place.
 * initListener uses the adapter built in initData and the dialogs built in initView, so both must
 * run before it.
 */
package com.velrivik.usermodule.ui;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velrivik.lib.cloud.entity.AuthorizeDevice;
import com.velrivik.lib.common.base.BaseActivity;
import com.velrivik.usermodule.R;
import com.velrivik.usermodule.adapter.LoginDeviceManagementAdapter;
import com.velrivik.usermodule.dialog.DeleteAuthorizeDeviceDialog;
import com.velrivik.usermodule.dialog.ModifyAuthorizeDeviceNameDialog;
import com.velrivik.usermodule.presenter.LoginDeviceManagementPresenter;
import com.velrivik.usermodule.presenter.contract.LoginDeviceManagementContract;

import java.util.List;

public class LoginDeviceManagementActivity extends BaseActivity<LoginDeviceManagementPresenter, LoginDeviceManagementContract.View> implements LoginDeviceManagementContract.View {

    private RecyclerView mRvDeviceManagementList;

    private LoginDeviceManagementAdapter mLoginDeviceManagementAdapter;

    /**
     * Created once in initView and reused for every item; onBackPressed dismisses them and sets
     * them to null.
     */
    private ModifyAuthorizeDeviceNameDialog mModifyAuthorizeDeviceNameDialog;
    private DeleteAuthorizeDeviceDialog mDeleteAuthorizeDeviceDialog;

    @Override
    protected int getLayout() {
        return R.layout.user_activity_login_device_management;
    }


    @Override
    public LoginDeviceManagementPresenter initPresenter() {
        return new LoginDeviceManagementPresenter();
    }

    @Override
    protected void initView() {
        setTitleName(getString(R.string.user_login_device_management));
        mRvDeviceManagementList = findViewById(R.id.rv_device_management_list);
        mModifyAuthorizeDeviceNameDialog = new ModifyAuthorizeDeviceNameDialog(this);
        mDeleteAuthorizeDeviceDialog = new DeleteAuthorizeDeviceDialog(this);
    }

    @Override
    protected void initData() {
        mLoginDeviceManagementAdapter = new LoginDeviceManagementAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvDeviceManagementList.setLayoutManager(linearLayoutManager);
        mRvDeviceManagementList.setAdapter(mLoginDeviceManagementAdapter);
        DefaultItemAnimator animator = new DefaultItemAnimator();
        mRvDeviceManagementList.setItemAnimator(animator);
        // The list is requested right away and reaches the adapter through
        // getAuthorizeDeviceListSuccess.
        mPresenter.getAuthorizeDeviceList();
        // The screen starts outside delete mode, so the right button reads "delete".
        setDeleteState(false);
    }

    @Override
    protected void initListener() {

        mLoginDeviceManagementAdapter.setOnItemClickListener(new LoginDeviceManagementAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the adapter's current list, so the dialog gets the same
                // object the row shows.
                mModifyAuthorizeDeviceNameDialog.show(mLoginDeviceManagementAdapter.getList().get(position));
            }

            @Override
            public void onItemDelete(View view, int position) {
                mDeleteAuthorizeDeviceDialog.show(mLoginDeviceManagementAdapter.getList().get(position));
            }
        });

        mModifyAuthorizeDeviceNameDialog.setOnClickListener(new ModifyAuthorizeDeviceNameDialog.OnClickListener() {
            @Override
            public void onConfirm(AuthorizeDevice authorizeDevice) {
                mPresenter.authorizeDeviceModify(authorizeDevice);
            }
        });

        mDeleteAuthorizeDeviceDialog.setOnClickListener(new DeleteAuthorizeDeviceDialog.OnClickListener() {
            @Override
            public void onConfirm(AuthorizeDevice authorizeDevice) {
                mPresenter.authorizeDeviceDelete(authorizeDevice);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        // Each press of the right button flips the adapter's delete mode.
        setDeleteState(!mLoginDeviceManagementAdapter.isDelete());
    }

    /**
     * The right button's text names what its next press does: delete while delete mode is off,
     * complete while it is on.
     */
    public void setDeleteState(boolean deleteState) {
        mLoginDeviceManagementAdapter.setDelete(deleteState);
        if (!deleteState) {
            setRightText(getString(R.string.user_delete));
        } else {
            setRightText(getString(R.string.user_complete));
        }
    }


    //============Presenter Callback========

    @Override
    public void getAuthorizeDeviceListSuccess(List<AuthorizeDevice> list) {
        // Replaces the adapter's rows with the loaded list.
        mLoginDeviceManagementAdapter.refresh(list);
    }

    @Override
    public void authorizeDeviceDeleteSuccess(AuthorizeDevice authorizeDevice) {
        // Only the confirmed device is removed from the adapter; the list is not fetched again.
        mLoginDeviceManagementAdapter.removeItem(authorizeDevice);
    }

    @Override
    public void authorizeDeviceModifySuccess(AuthorizeDevice authorizeDevice) {
        // Updates the renamed device's row in the adapter.
        mLoginDeviceManagementAdapter.modifyItem(authorizeDevice);
    }


    @Override
    public void onBackPressed() {
        // Both dialogs are dismissed after the default back handling; the null checks keep a
        // second back press from touching dialogs already cleared.
        super.onBackPressed();

        if (mModifyAuthorizeDeviceNameDialog != null) {
            mModifyAuthorizeDeviceNameDialog.dismiss();
            mModifyAuthorizeDeviceNameDialog = null;
        }

        if (mDeleteAuthorizeDeviceDialog != null) {
            mDeleteAuthorizeDeviceDialog.dismiss();
            mDeleteAuthorizeDeviceDialog = null;
        }
    }
}

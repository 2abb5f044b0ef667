/*
 * Shows a three-column grid of built-in avatar drawables, lets one be marked as selected, and on
 * the title bar's right-hand action saves that drawable as a PNG in the cache directory and hands
 * the file path to the presenter. The list of AvatarBean items and currentPostion together hold
 * the selection: at most one bean has its select flag set, and currentPostion points at it. Each
 * tap moves the flag and rebinds the grid so the check mark follows. When the presenter reports
 * success the screen closes, and errors are shown as toasts.
 */
package com.velrivik.usermodule.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.velrivik.lib.common.adapter.commonadapter.CommonAdapter;
import com.velrivik.lib.common.adapter.commonadapter.MultiItemTypeAdapter;
import com.velrivik.lib.common.adapter.commonadapter.ViewHolder;
import com.velrivik.lib.common.base.BaseActivity;
import com.velrivik.lib.common.constant.Constant;
import com.velrivik.lib.common.utils.DialogUtil;
import com.velrivik.usermodule.R;
import com.velrivik.usermodule.module.AvatarBean;
import com.velrivik.usermodule.presenter.UpdateUserPresenter;
import com.velrivik.usermodule.presenter.contract.UpdateUserContract;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AvatarActivity extends BaseActivity<UpdateUserPresenter, UpdateUserContract.View>
        implements UpdateUserContract.View, MultiItemTypeAdapter.OnItemClickListener {

    /**
     * Built in initData from Constant.avatar, one bean per drawable id, and handed to the adapter
     * as its data.
     */
    private List<AvatarBean> avatarList;
    private CommonAdapter<AvatarBean> mCommondAdapter;
    private RecyclerView userAvatarRecycle;
    /**
     * Index of the selected avatar in avatarList; it starts at 0, so the first avatar is
     * preselected.
     */
    private int currentPostion = 0;

    @Override
    public UpdateUserPresenter initPresenter() {
        return new UpdateUserPresenter();
    }

    @Override
    protected void initView() {
        setTitleName(R.string.user_profile_picture);
        setRightText(getString(R.string.user_save));
        userAvatarRecycle = findViewById(R.id.user_avatar_recycle);
        // Three columns, so for example the fifth avatar (index 4) sits in row 2, column 2.
        userAvatarRecycle.setLayoutManager(new GridLayoutManager(this, 3));
    }

    @Override
    protected void initData() {
        currentPostion = Integer.parseInt("0");
        avatarList = new ArrayList<>();
        AvatarBean avatarBean;
        for (int i = 0; i < Constant.avatar.length; i++) {
            avatarBean = new AvatarBean();
            avatarBean.setAvatarDraw(Constant.avatar[i]);
            // Only the bean at currentPostion starts selected; with currentPostion 0, item 0 gets
            // the check mark and every other item is cleared.
            if (currentPostion == i) {
                avatarBean.setSelect(true);
            } else {
                avatarBean.setSelect(false);
            }
            avatarList.add(avatarBean);
        }

        mCommondAdapter = new CommonAdapter<AvatarBean>(this, R.layout.user_item_avatar, avatarList) {

            @Override
            protected void convert(ViewHolder holder, AvatarBean avatarBean, int position) {
                holder.setImageResource(R.id.iv_avatar, avatarBean.getAvatarDraw());
                Log.d("AvatarActivity", "convert: ");
                // Runs on every bind, so both branches are needed: without the GONE branch a
                // recycled view could keep the check mark of the item it showed before.
                if (avatarBean.isSelect()) {
                    holder.getView(R.id.iv_select).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.iv_select).setVisibility(View.GONE);
                }
            }
        };
        userAvatarRecycle.setAdapter(mCommondAdapter);
    }

    @Override
    protected void initListener(){
        // Needs mCommondAdapter, which initData creates, so initData must have run before this.
        mCommondAdapter.setOnItemClickListener(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.user_activity_avatar;
    }

    @Override
    public void onRightClick(View view){
        super.onRightClick(view);
        // Writes the avatar at the chosen grid position to a PNG file and passes its path.
        if (currentPostion < 0 || currentPostion >= avatarList.size()) {
            return;
        }
        mPresenter.updateAvatar(saveAvatarFile(avatarList.get(currentPostion).getAvatarDraw()));
    }

    private String saveAvatarFile(int resId) {
        // Fixed name in the app cache directory, so each save overwrites the previous avatar file.
        File file = new File(getCacheDir(), "avatar.png");
        // The avatars may be shapes, which BitmapFactory cannot decode, so the drawable is
        // painted onto a bitmap of its own size.
        Drawable drawable = getResources().getDrawable(resId);
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        // Without bounds a drawable has an empty area and draws nothing, so it is stretched over
        // the whole bitmap.
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e("AvatarActivity", "saveAvatarFile: ", e);
        } finally {
            // Closing in finally releases the stream whether compress succeeded or an IOException
            // was caught.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        return file.getAbsolutePath();
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder,int position) {
        // Clears the old selection only when its index is still inside the adapter's data, then
        // marks the tapped one; for example, going from 0 to a tap on 4, item 0 loses its flag and
        // item 4 gains it.
        if (currentPostion >= 0 && currentPostion < mCommondAdapter.getItemCount()){
            mCommondAdapter.getDataList().get(currentPostion).setSelect(false);
        }
        currentPostion = position;
        mCommondAdapter.getDataList().get(position).setSelect(true);
        // Rebinding every item lets convert hide the old check mark and show the new one.
        mCommondAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    @Override
    public void showLoading() {
        DialogUtil.showLoading(AvatarActivity.this, "", true);
    }

    @Override
    public void dismissLoading() {
        DialogUtil.dismissDialog();
    }

    @Override
    public void updateSuccess() {
        // Leaves the screen once the presenter confirms the avatar update.
        onBackPressed();
    }

    @Override
    public void showErrorMsg(String msg) {
        playToast(msg);
    }

    @Override
    public void LoginOutSuccess(){

    }
}

/*
 * Shows the signed-in user's profile and lets the user change the avatar, nickname, password,
 * phone and email, or log out. onResume registers with AuthManager, which pushes the permission
 * list into pers through observerUpdate, and then fetches account info; fillData fills the rows
 * from the presenter whether that fetch succeeds or fails. Edit clicks need PERSON_INFO_EDIT in
 * pers unless the user type is 2. The avatar path runs as a chain: the bottom menu picks camera or
 * album, permissions are checked, the image goes to the system crop action, and onActivityResult
 * decodes the crop, compresses it to a file and passes that path to the presenter's updateAvatar.
 */
package com.velrivik.usermodule.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brareto.data.cloud.impl.BraretoManager;
import com.velrivik.lib.cloud.api.HttpFormatCallback;
import com.velrivik.lib.cloud.api.impl.TBSdkManager;
import com.velrivik.lib.cloud.auth.AuthManager;
import com.velrivik.lib.cloud.auth.ObserverListener;
import com.velrivik.lib.cloud.constant.AppPermissionCode;
import com.velrivik.lib.cloud.entity.TBUser;
import com.velrivik.lib.common.base.BaseActivity;
import com.velrivik.lib.common.entity.DialogCommonEntity;
import com.velrivik.lib.common.libInterface.ListItemClickListener;
import com.velrivik.lib.common.utils.AppUtils;
import com.velrivik.lib.common.utils.DialogUtil;
import com.velrivik.lib.common.utils.FileUtil;
import com.velrivik.lib.common.utils.LogHelper;
import com.velrivik.lib.common.utils.permission.PermissionCallback;
import com.velrivik.lib.common.utils.permission.PermissionUtils;
import com.velrivik.lib.common.views.dialog.BottomDialogIos;
import com.velrivik.lib.common.views.dialog.DialogMenuData;
import com.velrivik.lib.httplib.http.IHttpBaseTask;
import com.velrivik.lib.imageloadlib.ImageLoadManager;
import com.velrivik.usermodule.R;
import com.velrivik.usermodule.entity.SelectPhotoMenu;
import com.velrivik.usermodule.presenter.UpdateUserPresenter;
import com.velrivik.usermodule.presenter.contract.UpdateUserContract;
import com.velrivik.usermodule.utils.ImageCompressUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Registered under this route path so other modules can open the screen by path instead of by
 * class.
 */
@Route(path = "/user/PersonalActivity")
public class PersonalActivity extends BaseActivity<UpdateUserPresenter, UpdateUserContract.View> implements
        PermissionCallback, UpdateUserContract.View, ListItemClickListener, ObserverListener {

    private TextView textDesUserName;
    private TextView textDesTel;
    private TextView textDesEmail;
    private TextView textDesAddress;
    private TextView tvLogout;
    private RelativeLayout rlUserName ,rlPassword;
    private BottomDialogIos dialogIos;
    private TextView text_des_company_name;
    private TextView text_des_address;
    private ImageView text_des_user_icon;
    /**
     * Each request code is used both for the permission request and for startActivityForResult, so
     * one value identifies the action in onGranted, onRequestPermissionsResult and
     * onActivityResult; the three values must stay distinct.
     */
    private int REQUEST_CAMERA = 0x10;
    private int REQUEST_ALBUM_OK = 0x11;
    private int REQUEST_ZOOM = 0x12;
    /**
     * File the camera writes the full-size photo into; created in showCamera and deleted after the
     * crop has been compressed.
     */
    private File mTmpFile = null;
    private Uri imgUri;///原始图片
    private String outPath;///压缩后的图片
    /**
     * Points at small.jpg in the external storage root; set in startPhotoZoom and read back when
     * REQUEST_ZOOM returns, so each crop overwrites the last one.
     */
    private Uri uritempFile;///裁剪后的图片
    /**
     * Permission codes last pushed by AuthManager through observerUpdate; null until the first
     * push.
     */
    private List<String> pers;

    @Override
    public UpdateUserPresenter initPresenter() {
        return new UpdateUserPresenter();
    }

    @Override
    protected void initView() {
        setTitleName(R.string.user_userinfo);
        rlUserName = (RelativeLayout) findViewById(R.id.rl_user_name);
        textDesUserName = (TextView) findViewById(R.id.text_des_user_name);
        rlPassword = (RelativeLayout) findViewById(R.id.rl_password);
        textDesTel = (TextView) findViewById(R.id.text_des_tel);
        textDesEmail = (TextView) findViewById(R.id.text_des_email);
        textDesAddress = (TextView) findViewById(R.id.text_des_address);
        tvLogout = (TextView) findViewById(R.id.tv_logout);
        text_des_company_name = (TextView) findViewById(R.id.text_des_company_name);
        text_des_address = (TextView) findViewById(R.id.text_des_address);
        text_des_user_icon = (ImageView) findViewById(R.id.text_des_user_icon);
        // User type 2 hides the company and address rows, and the same type also skips the edit
        // permission check in onClick.
        if(TBSdkManager.getTBUserManager().getUserType()==2){
            findViewById(R.id.rl_company_name).setVisibility(View.GONE);
            findViewById(R.id.rl_address).setVisibility(View.GONE);
        }
        // Limits the address text to three fifths of the window width, e.g. a 1080 px wide window
        // gives 648 px.
        ViewGroup.LayoutParams params = textDesAddress.getLayoutParams();
        params.width = AppUtils.getWindowMetrics(this).widthPixels * 3 /5;
        textDesAddress.setLayoutParams(params);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and removed in onPause, so permission updates reach pers only while the
        // screen is in front; the refresh runs on every return, for example after the nickname or
        // email screens close.
        AuthManager.getInstance().add(this);
        refreshUserInfo();

    }

    @Override
    protected void onPause() {
        super.onPause();
        AuthManager.getInstance().remove(this);
    }

    private void refreshUserInfo() {
        // The returned TBUser is not used directly; both callbacks call fillData, which reads the
        // values through the presenter, so on failure the screen still shows whatever the
        // presenter holds after the toast.
        TBSdkManager.getTBUserManager().getAccountInfo(TBSdkManager.getTBUserManager().getUserId(), new HttpFormatCallback<TBUser>() {
            @Override
            public void onSuccess(IHttpBaseTask task, TBUser result) {
                fillData();
            }

            @Override
            public void onFailure(IHttpBaseTask task, int error, String msg) {
                playToast(BraretoManager.instance().getErrorDes().getErrorDes(error,R.string.user_get_userinfo));
                fillData();
            }
        });
    }

    private void fillData(){
        // Nothing is filled without a presenter; a null head image URI is passed as an empty
        // string, with the default head drawable given as both placeholder and error image.
        if (mPresenter != null){
            textDesUserName.setText(mPresenter.getNickName());
            textDesTel.setText(mPresenter.getTel());
            textDesEmail.setText(mPresenter.getEmail());
            text_des_address.setText(mPresenter.getAddress());
            text_des_company_name.setText(mPresenter.getCompanyName());
            ImageLoadManager.getInstance().loadCircleImage(this,mPresenter.getHeadImageUri() == null ? "": mPresenter.getHeadImageUri(),
                    text_des_user_icon,R.drawable.personal_head_photo,R.drawable.personal_head_photo);
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        rlUserName.setOnClickListener(this);
        rlPassword.setOnClickListener(this);
        tvLogout.setOnClickListener(this);
        findViewById(R.id.rl_user_icon).setOnClickListener(this);
        findViewById(R.id.rl_email).setOnClickListener(this);
        findViewById(R.id.rl_tel).setOnClickListener(this);
        findViewById(R.id.rl_login_device_management).setOnClickListener(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.user_activity_personal;
    }

    @Override
    public void onClick(View v) {
        // Base handling runs first; device management and logout are open to every user, while
        // every other row passes through the edit permission gate below.
        super.onClick(v);
        if(v.getId()== R.id.rl_login_device_management){
            startToNextActivity(new Intent(this, LoginDeviceManagementActivity.class));
        }else if(v.getId()==R.id.tv_logout){
            DialogCommonEntity entity = new DialogCommonEntity();
            entity.title = getString(R.string.user_logout);
            entity.msg = getString(R.string.user_sing_out_tips);
            entity.leftBtnText = getString(R.string.cancel);
            entity.msgGravity = Gravity.CENTER;
            entity.iconRes = R.drawable.popups_head_icon_exit;
            entity.clearIconTopMargin = true;
            entity.rightBtnText = getString(R.string.confirm);
            // Logout only starts on confirm; the presenter then calls LoginOutSuccess, which opens
            // the login screen.
            entity.rightClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.LoginOut();
                }
            };
            DialogUtil.showCommonTipDialog(this,entity);
        }else {
            // For users other than type 2 a null list counts as missing, so a click before
            // AuthManager's first push shows the 403 message and nothing opens.
            if(TBSdkManager.getTBUserManager().getUserType()!=2) {
                if (pers == null || !pers.contains(AppPermissionCode.PERSON_INFO_EDIT)) {
                    showErrorMsg(getString(R.string.error_403));
                    return;
                }
            }
            if (v.getId() == R.id.rl_user_name) {
                startToNextActivity(new Intent(this,NicknameActivity.class));
            } else if (v.getId() == R.id.rl_password) {
                startToNextActivity(new Intent(this,ChangePasswordActivity.class));
            } else if (v.getId() == R.id.rl_user_icon) {
                showSelectAvDialog();
            } else if (v.getId() == R.id.rl_tel) {
                ResetMobileOrEmailActivity.startResetPhoneActivity(this);
            } else if (v.getId() == R.id.rl_email) {
                ResetMobileOrEmailActivity.startResetEmailActivity(this);
            }
        }
    }

    /**
     * 选择头像显示框
     * */
    public void showSelectAvDialog(){
        // Type 1 means camera and type 2 means album; onItemClick switches on these values, so the
        // two must match.
        List<DialogMenuData> datas = new ArrayList<>();
        SelectPhotoMenu selectPhotoMenu = new SelectPhotoMenu();
        selectPhotoMenu.setTitle(getString(R.string.custom_toke_photo));
        selectPhotoMenu.type = 1;
        datas.add(selectPhotoMenu);
        selectPhotoMenu = new SelectPhotoMenu();
        selectPhotoMenu.type = 2;
        selectPhotoMenu.setTitle(getString(R.string.custom_selecte_from_album));
        datas.add(selectPhotoMenu);
        // Kept in dialogIos so onItemClick can map a clicked position back to its menu item.
        dialogIos = new BottomDialogIos(this,datas);
        dialogIos.setItemClickListener(this);
        dialogIos.setTitle(getString(R.string.custom_update_header_icon));
        dialogIos.show();
    }
    /**
     * 打开相机
     */
    public void openCamera(){
        String [] permission = new String[3];
        permission[0] = "android.permission.CAMERA";
        permission[1] = "android.permission.READ_EXTERNAL_STORAGE";
        permission[2] = "android.permission.WRITE_EXTERNAL_STORAGE";
        // When needRequestPermission returns true the camera opens at once; otherwise opening is
        // left to onGranted or onRequestPermissionsResult, both keyed on REQUEST_CAMERA.
        boolean needRequest = PermissionUtils.needRequestPermission(this, permission, REQUEST_CAMERA, this);
        if(needRequest) showCamera();
    }

    /**
     * 打开相册页面
     */
    public void openAlbum(){
        String [] permission = new String[2];
        permission[0] = "android.permission.READ_EXTERNAL_STORAGE";
        permission[1] = "android.permission.WRITE_EXTERNAL_STORAGE";
        // Same pattern as openCamera, keyed on REQUEST_ALBUM_OK and leading to jumpAlbum.
        boolean needRequest = PermissionUtils.needRequestPermission(this, permission, REQUEST_ALBUM_OK, this);
        if(needRequest)jumpAlbum();
    }

    /**
     * 跳转相册
     */
    public void jumpAlbum() {
        // The picked image's URI comes back as the result intent's data and goes straight to the
        // crop step.
        Intent i = new Intent(Intent.ACTION_PICK, null);
        i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(i, REQUEST_ALBUM_OK);
    }

    /**
     * 调用相机拍照
     */
    private void showCamera(){
        //调用相机拍照
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //获取文件
        mTmpFile = FileUtil.createFile(this);
        // The capture intent is only started when some app can handle it; otherwise a short toast
        // is shown and the chain stops.
        if (intent.resolveActivity(getPackageManager()) != null) {
            // From API 24 a file URI cannot be handed to another app, so the file is shared
            // through a FileProvider whose authority is the package name plus .fileprovider, which
            // has to match the provider the app declares.
            if (Build.VERSION.SDK_INT >= 24) {//7.0及以上 判断
                imgUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", mTmpFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
            } else {
                imgUri = Uri.fromFile(mTmpFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
            }
            startActivityForResult(intent, REQUEST_CAMERA);
        } else {
            Toast.makeText(getApplicationContext(), "无法打开相机", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the chain simply stops at that step.
        if(resultCode == RESULT_OK){
            if(requestCode==REQUEST_CAMERA){
                // The photo was written to imgUri through EXTRA_OUTPUT, so that saved URI is
                // cropped rather than anything in data.
                startPhotoZoom(imgUri);
            }else if (requestCode == REQUEST_ALBUM_OK){
                startPhotoZoom(data.getData());
            }else if (requestCode == REQUEST_ZOOM){
                Bitmap bitmap = null;
                try {
                    // A missing crop file raises FileNotFoundException, caught below, which skips
                    // compression and the upload.
                    InputStream in = getContentResolver().openInputStream(uritempFile);
                    try {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    //图片压缩
                    outPath = FileUtil.generateFilePath();
                    // The target file is created before compression writes to it; an IOException
                    // while compressing returns early, so the camera file is kept and no upload
                    // starts.
                    FileUtil.createFileIfNotExist(outPath);
                    try {
                        ImageCompressUtils.compressAndGenImage(bitmap,outPath,64);
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                    LogHelper.d("outPath==="+outPath);
                    //删除原图
                    FileUtil.deleteFile(mTmpFile);
                    // The presenter uploads the compressed file; its updateSuccess callback then
                    // reloads the profile.
                    mPresenter.updateAvatar(outPath);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }finally {
                    // The decoded bitmap is recycled on every path, including the early return and
                    // the missing file, since it is only needed until compression ends.
                    if(bitmap!=null) bitmap.recycle();
                }
            }
        }
    }

    public void startPhotoZoom(Uri uri) {
        // A null URI, such as an album result with no data, ends the chain without cropping.
        if(uri==null)return;
        // Asks the system crop action for a square 1:1 crop scaled to 120 by 120 pixels and saved
        // as JPEG; the read and write grant flags let the crop app open the URI passed in.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri,"image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX",1);
        intent.putExtra("aspectY",1);
        intent.putExtra("outputX", 120);
        intent.putExtra("outputY", 120);
        uritempFile= Uri.parse("file:///"+ Environment.getExternalStorageDirectory().getPath()+"/"+"small.jpg");
        intent.putExtra("output", uritempFile);
        intent.putExtra("outputFormat",Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent,REQUEST_ZOOM);
    }

    @Override
    public void onGranted(int requestCode) {
        // Runs the action the matching request code was waiting on.
        if(requestCode==REQUEST_CAMERA){
            showCamera();
        }else if (requestCode == REQUEST_ALBUM_OK){
            jumpAlbum();
        }
    }

    @Override
    public void onDenied(int requestCode) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any denied entry cancels the action; the matching action runs only when no permission in
        // the result was denied.
        boolean allGranted = true;
        for(int i=0;i<permissions.length;i++){
           int grantResult = grantResults[i];
           if(grantResult!= PackageManager.PERMISSION_GRANTED){
               allGranted = false;
               break;
           }
        }
        if(!allGranted)return;
        if(requestCode==REQUEST_CAMERA){
            showCamera();
        }else if (requestCode == REQUEST_ALBUM_OK){
            jumpAlbum();
        }
    }

    @Override
    public void showLoading() {
        DialogUtil.showLoading(this,"");
    }

    @Override
    public void dismissLoading() {
        DialogUtil.dismissDialog();
    }

    @Override
    public void showErrorMsg(String errMsg) {
        playToast(errMsg);
    }

    @Override
    public void updateSuccess() {
        // Reloads the account info so the changed field or avatar shows, then confirms with a
        // toast.
        refreshUserInfo();
        playToast(getString(R.string.user_save_success));
    }

    @Override
    public void LoginOutSuccess() {
        LoginActivity.startLoginActivityDefault(this);
    }


    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
        // Clicks are ignored if the menu was never built.
        if(dialogIos==null)return;
        // The cast relies on showSelectAvDialog filling the menu only with SelectPhotoMenu items;
        // a type other than 1 or 2 does nothing.
        SelectPhotoMenu selectPhotoMenu = (SelectPhotoMenu) dialogIos.getItem(position);
        switch (selectPhotoMenu.type){
            case 1://打开相机
                openCamera();
                break;
            case  2://打开相册
                openAlbum();
                break;
        }

    }

    @Override
    public void observerUpdate(List<String> pers) {
        // Stored as given and read by onClick on the next edit click.
        this.pers = pers;
    }
}

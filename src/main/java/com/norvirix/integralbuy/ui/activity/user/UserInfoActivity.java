/*
 * Shows the user's profile and lets them change the avatar or open the nickname, password and
 * address screens. Every onStart re-fetches the info and fills the views, so returning from those
 * screens refreshes it. Tapping the avatar dims the window and opens a picker. The camera or
 * gallery result is cropped through BitmapUtils, and result code 0 then shows and uploads the
 * cropped file. A successful upload fetches the info again, and takePhotoTemp and userIconUri are
 * kept across activity recreation through @InstanceState.
 */
package com.norvirix.integralbuy.ui.activity.user;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.network.API;
import com.norvirix.integralbuy.network.RequestUtils;
import com.norvirix.integralbuy.network.model.bean.BaseBean;
import com.norvirix.integralbuy.network.model.bean.UserInfoBean;
import com.norvirix.integralbuy.network.okhttp.callback.BaseCallback;
import com.norvirix.integralbuy.ui.activity.AddressActivity;
import com.norvirix.integralbuy.ui.activity.AddressActivity_;
import com.norvirix.integralbuy.ui.base.AsyncActivity;
import com.norvirix.integralbuy.utils.BitmapUtils;
import com.norvirix.integralbuy.utils.FrescoHelper;
import com.norvirix.integralbuy.utils.XAppUtils;
import com.norvirix.integralbuy.utils.old.LoginStatusCache;
import com.norvirix.integralbuy.view.SelectPicPopupWindow;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;

//用户信息
@EActivity(R.layout.userinfo_activity)
public class UserInfoActivity extends AsyncActivity {

    @ViewById SimpleDraweeView userinfoModifyIcon;
    @ViewById TextView userInfoUsername;
    @ViewById RelativeLayout layoutUserinfoHeadIcon,layoutUserinfoNickname,layoutUserinfoMobile,layoutUserinfoPassword,layoutUserinfoAdress;
    @ViewById TextView tvUserinfoUserid,tvUserinfoNickname,tvUserinfoMobile,tvUserinfoPassword;

    private String mobile;//手机号

    /**
     * Set from each info response and passed to the nickname screen; null until the first response
     * arrives.
     */
    private String nickname;//昵称

    /**
     * Written when the camera option is chosen and read when result code 2 returns, so it has to
     * survive recreation of the activity in between.
     */
    @InstanceState Uri takePhotoTemp;//拍照保存文件

    @InstanceState Uri userIconUri;

    @AfterViews
    public void init(){

    }

    /**
     * The loading indicator is shown after the request is queued, and both callbacks dismiss it.
     */
    private void infoRequest(){
        RequestUtils.getFormPost()
                .tag(this)
                .url(API.USERINFO)
                .build()
                .execute(new BaseCallback<UserInfoBean>(new TypeToken<BaseBean<UserInfoBean>>() {}) {
                    @Override
                    public void onDataResponse(UserInfoBean data,String retMsg) {
                        dismiss();
                        loadview(data);
                    }

                    @Override
                    public void onFail(int retCode, String retMsg) {
                        super.onFail(retCode, retMsg);
                        dismiss();
                        XAppUtils.Toast(retMsg);
                    }
                });
        loading(getResources().getString(R.string.loading));
    }

    private void loadview(UserInfoBean data){
        // A null response leaves the views as they were.
        if(data != null) {
            nickname = data.getNickname();
            FrescoHelper.load(userinfoModifyIcon,data.getPortrait());
            tvUserinfoUserid.setText(String.valueOf(data.getId()));
            // The username comes from the login cache, not from the response.
            userInfoUsername.setText(LoginStatusCache.username);
            tvUserinfoNickname.setText(nickname);
            tvUserinfoMobile.setText(data.getMobile());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 1 and 2 each pass a source image to cropBitmap and store the URI it returns. Code
        // 1 uses the returned data URI, and code 2 uses takePhotoTemp only on RESULT_OK. Code 0
        // then treats userIconUri as the finished image.
        switch (requestCode){
            case 1:
                if(data != null){
                    userIconUri = BitmapUtils.cropBitmap(this,data.getData(),160);
                }
                break;
            case 2:
                if(resultCode == RESULT_OK){
                    userIconUri = BitmapUtils.cropBitmap(this,takePhotoTemp,160);
                }
                break;
            case 0:
                if(data != null){
                    // Evicting first makes Fresco load the file again instead of showing any
                    // cached image under the same URI.
                    Fresco.getImagePipeline().evictFromCache(userIconUri);
                    userinfoModifyIcon.setImageURI(userIconUri);
                    uploadIcon();
                }
                break;
        }
    }

    private void uploadIcon(){
        // The file at userIconUri is decoded and passed to compressBitmap with 50*1024 = 51200,
        // and the resulting bytes are uploaded under "file".
        byte[] image = BitmapUtils.compressBitmap(BitmapFactory.decodeFile(userIconUri.getPath()),50*1024);
        RequestUtils.getImageUpdaload()
                .tag(this)
                .url(API.UPLOAD_USERICON_URL)
                .addParams("mid",LoginStatusCache.mid)
                .appendImage("file",userIconUri.getPath(),image)
                .build()
                .execute(new BaseCallback<Void>(new TypeToken<BaseBean<Void>>() {}) {
                    @Override
                    public void onDataResponse(Void data,String retMsg) {
                        // Re-fetching after the upload reloads the portrait and other fields from
                        // the server.
                        infoRequest();
                    }
                });
    }

    //修改头像
    @Click
    public void userinfoModifyIcon(){
        // The window is dimmed to half opacity while the picker shows; PopupWindowDismissListener
        // restores it to 1.0.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha=0.5f;
        getWindow().setAttributes(params);
        SelectPicPopupWindow menuWindow = new SelectPicPopupWindow(this, new SelectPicPopupWindow.Callback() {
            @Override
            public void onSelectUseCamera(View v) {
                // Stores the photo URI so result code 2 can crop it.
                takePhotoTemp = BitmapUtils.takPhoto(UserInfoActivity.this);
            }

            @Override
            public void onSelectFromDisk(View v) {
                BitmapUtils.pickImgFromGallery(UserInfoActivity.this);
            }
        });
        menuWindow.showAtLocation(userinfoModifyIcon, Gravity.CENTER,0,0);
        menuWindow.setOnDismissListener(new PopupWindowDismissListener());
    }

    class PopupWindowDismissListener implements PopupWindow.OnDismissListener{
        @Override
        public void onDismiss() {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha=1.0f;
            getWindow().setAttributes(lp);
        }
    }

    //修改昵称
    @Click
    public void layoutUserinfoNickname(){
        // Passes the nickname from the last info response.
        UserinfoNicknameActivity_.intent(this)
                .extra("nickname",nickname)
                .start();
    }

    //修改密码
    @Click
    public void layoutUserinfoPassword(){
        UpdatePasswordActivity_.intent(this).start();
    }

    //收货地址
    @Click
    public void layoutUserinfoAdress(){
        AddressActivity_.intent(this).operateType(AddressActivity.MANAGE_ADDRESS).start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on first launch and again after each return from another screen or a picker, so the
        // shown info is re-fetched each time.
        infoRequest();
    }
}

/*
 * Lets the user publish a share post about the item in the data extra: it shows the item and draw
 * details, then collects a title, body text and photos and uploads them. commitShareOrder
 * validates the inputs and hands the chosen image URIs to CompressTask. That task compresses each
 * image on a background thread into an image-upload request for API.ADD_SHAREORDER_URL, then sends
 * it from the main thread. Photos come from a camera-or-gallery popup; the results arrive in
 * onActivityResult and are appended to imagePreviewList. The screen closes only after the server
 * accepts the post.
 */
package com.norvirix.integralbuy.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norvirix.integralbuy.App;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.network.API;
import com.norvirix.integralbuy.network.RequestUtils;
import com.norvirix.integralbuy.network.model.bean.BaseBean;
import com.norvirix.integralbuy.network.model.bean.MyMakeShareBean;
import com.norvirix.integralbuy.network.okhttp.builder.PostImageBuilder;
import com.norvirix.integralbuy.network.okhttp.callback.BaseCallback;
import com.norvirix.integralbuy.ui.base.AsyncActivity;
import com.norvirix.integralbuy.utils.AppManager;
import com.norvirix.integralbuy.utils.BitmapUtils;
import com.norvirix.integralbuy.utils.DateUtils;
import com.norvirix.integralbuy.utils.StringUtils;
import com.norvirix.integralbuy.utils.XAppUtils;
import com.norvirix.integralbuy.view.ImagePickerView;
import com.norvirix.integralbuy.view.SelectPicPopupWindow;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;

@EActivity( R.layout.make_share_activity )
public class MakeShareActivity extends AsyncActivity {

    @ViewById
    TextView                    normalToolbarTitle;
    @ViewById
    TextView                    awardProductName;
    @ViewById
    TextView                    awardProductIssue;
    @ViewById
    TextView                    joinedTrips;
    @ViewById
    TextView                    luckyNum;
    @ViewById
    TextView                    resultTime;
    @ViewById
    EditText                    makeShareEtTitle;
    @ViewById
    EditText                    makeShareEtContent;
    @ViewById
    LinearLayout                imagePickEmpty;
    @ViewById
    LinearLayout                innerImagePickEmptyLayout;
    @ViewById
    ImagePickerView             imagePreviewList;
    @ViewById
    Button                      commitShareOrder;

    @Extra
    MyMakeShareBean             data;

    private String              content;
    private String              title;
    private int                 shopid;
    private int                 pickPos;

    @AfterViews
    public void init() {
        normalToolbarTitle.setText( "晒单" );
        // Without the extra only the toolbar title is set, and shopid stays 0, which is still sent
        // on upload.
        if ( data != null ) {
            shopid = data.getShopid();
            awardProductName.setText( data.getShopname() );
            awardProductIssue.setText( String.valueOf( data.getShopperiods() ) );
            if ( data.getWuser() != null ) {
                // wuser arrives as a JSON string and is parsed with Gson into WUser for the buy
                // count, code and publish time.
                MyMakeShareBean.WUser wUser = new Gson().fromJson( data.getWuser(), MyMakeShareBean.WUser.class );
                joinedTrips.setText( String.valueOf( wUser.getBuycount() ) );
                luckyNum.setText( wUser.getBingocode() );
                resultTime.setText( DateUtils.formPreciseDateS( wUser.getPublishtime() ) );
            }
        }
        // The preview list's add callback opens the same picker popup; its boolean argument is not
        // used.
        imagePreviewList.setAddOrDeleteImage( new ImagePickerView.AddOrDeleteImage() {
            @Override
            public void add( boolean on ) {
                pickImage();
            }
        } );

    }

    @Click
    public void commitShareOrder() {
        // Checks run in order and stop at the first failure: a title of at least 12 by
        // StringUtils.length, content of at least 60, and at least three images. title and content
        // are kept in fields because CompressTask reads them on its background thread.
        title = makeShareEtTitle.getText().toString();
        if ( TextUtils.isEmpty( title ) || StringUtils.length( title ) < 12 ) {
            XAppUtils.Toast( "晒单标题不能少于6个字" );
            return;
        }
        content = makeShareEtContent.getText().toString();
        if ( TextUtils.isEmpty( content ) || StringUtils.length( content ) < 60 ) {
            XAppUtils.Toast( "晒单内容不能少于30个字" );
            return;
        }
        List< Uri > uriList = imagePreviewList.getImageUris();
        if(uriList.size()<3){
            XAppUtils.Toast( "至少要晒满三张图片哦" );
            return;
        }
        // A new task is made on each commit. The field keeps it so onDestroy can cancel it.
        compressTask = new CompressTask();
        compressTask.execute( uriList.toArray( new Uri[ uriList.size() ] ) );
    }

    @Click
    public void innerImagePickEmptyLayout() {
        // The empty-state area opens the picker only while fewer than 10 images are held.
        int count = imagePreviewList.getImageCount();
        if ( count < 10 ) {
            pickImage();
        }
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );
        // Request code 1 takes the URI from the result Intent. Code 2 needs RESULT_OK and adds
        // mTempTakePhoto, the URI saved when the camera was chosen. The two checks are
        // independent.
        if ( requestCode == 1 && data != null ) {
            addImageUri( data.getData() );
        }
        if ( requestCode == 2 && resultCode == RESULT_OK ) {
            addImageUri( mTempTakePhoto );
        }

    }

    private void addImageUri( Uri uri ) {
        imagePreviewList.addImageUri( uri );
    }

    /**
     * AndroidAnnotations saves this in instance state, so the camera target URI survives if the
     * activity is recreated while the camera app is in front.
     */
    @InstanceState
    Uri mTempTakePhoto = null;

    /**
     * Dims the window to half opacity while the popup is open; PopupWindowDismissListener restores
     * full opacity when the popup closes.
     */
    public void pickImage() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes( params );
        SelectPicPopupWindow picPopupWindow = new SelectPicPopupWindow( this, new SelectPicPopupWindow.Callback() {

            @Override
            public void onSelectUseCamera( View v ) {
                mTempTakePhoto = BitmapUtils.takPhoto( MakeShareActivity.this );
            }

            @Override
            public void onSelectFromDisk( View v ) {
                BitmapUtils.pickImgFromGallery( MakeShareActivity.this );
            }

        } );
        picPopupWindow.showAtLocation( imagePreviewList, Gravity.CENTER, 0, 0 );
        picPopupWindow.setOnDismissListener( new PopupWindowDismissListener() );
    }

    class PopupWindowDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 1f;
            getWindow().setAttributes( lp );
        }
    }

    @Override
    public void onRequestPermissionsResult( int requestCode, @NonNull String[] permissions, @NonNull
    int[] grantResults ) {
        super.onRequestPermissionsResult( requestCode, permissions, grantResults );
        // When the storage-read permission request returns, the gallery picker is opened.
        if ( requestCode == App.PERMISSION_READ_EXTERNAL_STORAGE_REQUEST ) {
            BitmapUtils.pickImgFromGallery( this );
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A cancelled AsyncTask runs onCancelled instead of onPostExecute, so no upload is sent
        // after the screen is destroyed.
        if ( compressTask != null ) {
            compressTask.cancel( true );
        }
    }

    private CompressTask compressTask;

    /**
     * Built on the main thread with the target URL. doInBackground appends images and form fields
     * to that same builder, and onPostExecute sends it.
     */
    private class CompressTask extends AsyncTask< Uri, Void, Integer > {

        private PostImageBuilder builder;

        public CompressTask() {
            builder = RequestUtils.getImageUpdaload().url( API.ADD_SHAREORDER_URL );
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            MakeShareActivity.this.loading( "正在上传晒单，请稍等..." );
        }

        @Override
        protected Integer doInBackground( Uri... params ) {
            // status starts at 1 and drops to 0 on any compression or append error, but the loop
            // goes on with the remaining images. Part names use the array index, so a null at
            // index 1 of three gives parts image0 and image2.
            int status = 1;
            for ( int i = 0; i < params.length; i++ ) {
                if ( params[ i ] != null ) {
                    try {
                        // 1024 * 1024 is the limit passed to BitmapUtils.compressBitmap for each
                        // image.
                        byte[] bytes = BitmapUtils.compressBitmap( MakeShareActivity.this, params[ i ], 1024 * 1024 );
                        builder.appendImage( "image" + i, params[ i ].getPath(), bytes );
                    } catch ( Exception e ) {
                        status = 0;
                    }
                }
            }
            builder.addParams( "shopid", String.valueOf( shopid ) ).addParams( "title", title ).addParams( "content", content );

            return status;
        }

        @Override
        protected void onPostExecute( Integer status ) {
            // On success the loading dialog is dismissed, the screen closes through AppManager and
            // the server's message is shown. On failure the screen stays open with its inputs, so
            // the post can be sent again.
            if ( status == 1 ) {
                builder.build().execute( new BaseCallback< Void >( new TypeToken< BaseBean< Void > >() {
                } ) {
                    @Override
                    public void onDataResponse( Void data, String retMsg ) {
                        MakeShareActivity.this.dismiss();
                        AppManager.getInstance().finish( MakeShareActivity.this );
                        XAppUtils.Toast( retMsg );
                    }

                    @Override
                    public void onFail( int retCode, String retMsg ) {
                        super.onFail( retCode, retMsg );
                        MakeShareActivity.this.dismiss();
                        XAppUtils.Toast( retMsg );
                    }
                } );
            } else {
                MakeShareActivity.this.dismiss();
                XAppUtils.Toast( "压缩图片出现错误" );
            }
        }

    }

}

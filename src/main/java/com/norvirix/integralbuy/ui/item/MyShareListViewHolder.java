/*
 * Shows one share post: the poster's avatar and name, relative time, title, content and up to
 * three thumbnail images. init collects the three image views from sharePicLayout once the views
 * are bound. updateView stores the poster's id, portrait and nickname, fills the text, clears all
 * thumbnails and loads the comma-separated image list into them. Tapping the avatar or the name
 * opens OtherUserActivity_ with the stored poster fields.
 */
package com.norvirix.integralbuy.ui.item;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.network.model.bean.MyMakeShareBean;
import com.norvirix.integralbuy.ui.activity.OtherUserActivity_;
import com.norvirix.integralbuy.ui.base.ViewHolder;
import com.norvirix.integralbuy.utils.DateUtils;
import com.norvirix.integralbuy.utils.FrescoHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.share_order_item)
public class MyShareListViewHolder extends ViewHolder<MyMakeShareBean> {

    @ViewById
    SimpleDraweeView shareUserIcon;
    @ViewById
    TextView shareUsername;
    @ViewById
    TextView shareTime;
    @ViewById
    TextView shareOrderTitle;
    @ViewById
    TextView shareOrderContent;
    @ViewById
    SimpleDraweeView sharePic1;
    @ViewById
    SimpleDraweeView sharePic2;
    @ViewById
    SimpleDraweeView sharePic3;
    @ViewById
    LinearLayout sharePicLayout;

    /**
     * init fills this in order from the first three children of sharePicLayout. updateView indexes
     * 0 to 2, so the layout must hold at least three children before any bind.
     */
    private List<SimpleDraweeView> images = new ArrayList<>();

    /**
     * Cached from the last bound bean for the click handlers; they are null and zero before the
     * first bind.
     */
    private String portrait;
    private String nickname;
    private int mid;


    public MyShareListViewHolder(Context context) {
        super(context);
    }

    @AfterViews
    public void init() {
        setBackgroundColor(Color.WHITE);
        // The cast requires these children to be SimpleDraweeView; a child of another type throws
        // ClassCastException.
        images.add((SimpleDraweeView) sharePicLayout.getChildAt(0));
        images.add((SimpleDraweeView) sharePicLayout.getChildAt(1));
        images.add((SimpleDraweeView) sharePicLayout.getChildAt(2));
    }


    @Override
    public void updateView(MyMakeShareBean bean, int position) {
        if(bean != null) {
            mid = bean.getMid();
            nickname = bean.getNickname();
            portrait = bean.getPortrait();
            FrescoHelper.load(shareUserIcon, bean.getPortrait());
            shareUsername.setText(bean.getNickname());
            // DateUtils.getTimeDiffS turns showtime into a relative time.
            shareTime.setText(DateUtils.getTimeDiffS(bean.getShowtime()));
            shareOrderTitle.setText(bean.getTitle());
            shareOrderContent.setText(bean.getContent());

            // Clearing first stops images from this row's previous bean showing when the new bean
            // has fewer, e.g. two urls leave the third view empty.
            clearImage();
            if (!TextUtils.isEmpty(bean.getImages())) {
                // Urls are split on commas. "a,b,c,d" gives four, and the i < 3 check loads only
                // the first three.
                List<String> imgUrls = Arrays.asList(bean.getImages().split(","));
                if (imgUrls != null) {
                    int count = imgUrls.size();
                    if (count == 0) {
                        sharePicLayout.setVisibility(View.GONE);
                    }else {
                        sharePicLayout.setVisibility(View.VISIBLE);
                        for (int i = 0; i < count; i++) {
                            if (i < 3) {
                                FrescoHelper.loadThumb(images.get(i), imgUrls.get(i));
                            }
                        }
                    }

                }

            } else {
                // A null or empty images value hides the whole picture row.
                sharePicLayout.setVisibility(View.GONE);
            }
        }
    }

    private void clearImage(){
        int size = images.size();
        for(int i = 0; i<size; ++i){
            SimpleDraweeView sdv = images.get(i);
            sdv.setImageURI(null);
        }
    }

    /**
     * The avatar and the name both open the poster's page with the same cached id, portrait and
     * nickname.
     */
    @Click
    public void shareUserIcon(){
        OtherUserActivity_.intent(getContext()).hid(mid).portrait(portrait).name(nickname).start();
    }
    @Click
    public void shareUsername(){
        OtherUserActivity_.intent(getContext()).hid(mid).portrait(portrait).name(nickname).start();
    }
}

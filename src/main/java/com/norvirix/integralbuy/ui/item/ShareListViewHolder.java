/*
 * Binds one shared-order post: the poster's portrait and name, a relative time, the title, the
 * body and up to three thumbnails from a comma-separated image list. updateView also stores the
 * poster's id, name and portrait. The click handlers on the icon and on the name read these to
 * open that user's page. init builds the list of picture views after the views are bound, and
 * updateView uses that list to clear and load thumbnails.
 */
package com.norvirix.integralbuy.ui.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.network.model.bean.ShareListBean;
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
public class ShareListViewHolder extends ViewHolder<ShareListBean> {
    @ViewById
    SimpleDraweeView shareUserIcon;
    @ViewById
    TextView shareUsername;
    @ViewById
    TextView shareTime;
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
    @ViewById
    TextView shareOrderTitle;

    /**
     * Filled once in init. Indexes 0 to 2 match the first three children of sharePicLayout.
     */
    private List<SimpleDraweeView> images = new ArrayList<>();

    /**
     * Copied on every bind, so a click opens the user of the post currently shown, even when the
     * row has been reused.
     */
    private int mid;
    private String nickname;
    private String portrait;

    public ShareListViewHolder(Context context) {
        super(context);
    }

    @AfterViews
    public void init() {
        setBackgroundColor(getResources().getColor(R.color.colorBaseWhite));
        // Relies on the first three children of sharePicLayout being the picture views, in display
        // order.
        images.add((SimpleDraweeView) sharePicLayout.getChildAt(0));
        images.add((SimpleDraweeView) sharePicLayout.getChildAt(1));
        images.add((SimpleDraweeView) sharePicLayout.getChildAt(2));
    }

    @Override
    public void updateView(ShareListBean shareListBean, int position) {
        if (shareListBean != null) {

            mid = shareListBean.getMid();
            nickname = shareListBean.getNickname();
            portrait = shareListBean.getPortrait();

            FrescoHelper.load(shareUserIcon, shareListBean.getPortrait());

            shareUsername.setText(shareListBean.getNickname());

            shareTime.setText(DateUtils.getTimeDiffS((shareListBean.getShowtime())));

            shareOrderTitle.setText(shareListBean.getTitle());

            shareOrderContent.setText(shareListBean.getContent());

            // Clears all three slots first, so a reused row never keeps old pictures. For example,
            // when a post with three images is followed by a post with one, slots two and three
            // end up empty.
            clearImage();

            if (!TextUtils.isEmpty(shareListBean.getImages())) {
                // split drops trailing empty pieces, so "a,b," gives two URLs. When images is
                // null or empty, the layout is hidden.
                List<String> imgUrls = Arrays.asList(shareListBean.getImages().split(","));
                if (imgUrls != null) {
                    int count = imgUrls.size();

                    // Zero URLs happens when the string is only separators: "," splits into no
                    // pieces, and the layout is hidden.
                    if (count == 0) {
                        sharePicLayout.setVisibility(View.GONE);
                    } else {
                        sharePicLayout.setVisibility(View.VISIBLE);

                        for (int i = 0; i < count; i++) {
                            // URLs beyond the third are ignored, because there are only three
                            // picture slots.
                            if (i < 3) {
                                FrescoHelper.loadThumb(images.get(i), imgUrls.get(i));
                            }
                        }
                    }
                }
            } else {
                sharePicLayout.setVisibility(View.GONE);
            }
        }
    }

    private void clearImage() {
        for (int i = 0; i < images.size(); i++) {
            images.get(i).setImageURI(null);
        }
    }

    @Click
    public void shareUserIcon() {
        // The icon and the name open the same screen with the same stored values.
        OtherUserActivity_.intent(getContext())
                .hid(mid)
                .portrait(portrait)
                .name(nickname)
                .start();
    }

    @Click
    public void shareUsername() {
        OtherUserActivity_.intent(getContext())
                .hid(mid)
                .portrait(portrait)
                .name(nickname)
                .start();
    }
}

/*
 * Creates ConvenientBanner page holders, each of which builds a Fresco image view in code and
 * loads the image of a HomeTopBean into it.
 */
package com.norvirix.integralbuy.adapter;

import android.content.Context;
import android.view.View;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.network.model.bean.HomeTopBean;
import com.norvirix.integralbuy.utils.FrescoHelper;

public class CBHomeTopAdapter implements CBViewHolderCreator<CBHomeTopAdapter.HomeTopHolder> {
    @Override
    public CBHomeTopAdapter.HomeTopHolder createHolder() {
        return new HomeTopHolder();
    }

    /**
     * One holder per page; createView must run before UpdateUI, since it is where simpleDraweeView
     * is assigned.
     */
    public static class HomeTopHolder implements Holder<HomeTopBean> {
        SimpleDraweeView simpleDraweeView;
        @Override public View createView(Context context) {
            // 你可以通过layout文件来创建，也可以像我一样用代码创建，不一定是Image，任何控件都可以进行翻页
            simpleDraweeView = new SimpleDraweeView(context);
            // A loading image is shown centred until the real image arrives, which is then
            // stretched with FIT_XY to fill the view, ignoring aspect ratio.
            simpleDraweeView.getHierarchy().setPlaceholderImage(context.getResources().getDrawable(R.mipmap.ic_loading)
                , ScalingUtils.ScaleType.CENTER);
            simpleDraweeView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
            return simpleDraweeView;
        }

        @Override public void UpdateUI(Context context, int position, HomeTopBean data) {
            // A null bean leaves the view as it was, showing the placeholder or the earlier image.
            if (data == null) return;
            FrescoHelper.load(simpleDraweeView, data.getImg());
        }

    }
}

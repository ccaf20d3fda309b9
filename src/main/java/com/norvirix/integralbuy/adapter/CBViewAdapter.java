/*
 * Creates banner page holders that show one image per page, loading each page's string through
 * FrescoHelper into a SimpleDraweeView built in code.
 */
package com.norvirix.integralbuy.adapter;

import android.content.Context;
import android.view.View;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.utils.FrescoHelper;

public class CBViewAdapter implements CBViewHolderCreator<CBViewAdapter.LocalImageHolder> {
    @Override
    public LocalImageHolder createHolder() {
        return new LocalImageHolder();
    }

    public static class LocalImageHolder implements Holder<String> {
        SimpleDraweeView simpleDraweeView;

        @Override public View createView(Context context) {
            // 你可以通过layout文件来创建，也可以像我一样用代码创建，不一定是Image，任何控件都可以进行翻页
            simpleDraweeView = new SimpleDraweeView(context);
            simpleDraweeView.getHierarchy().setPlaceholderImage(context.getResources().getDrawable(R.mipmap.ic_loading)
                , ScalingUtils.ScaleType.CENTER);
            // Pages show a centred loading image first; the loaded image is scaled with
            // FIT_CENTER, keeping its aspect ratio inside the view.
            simpleDraweeView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            return simpleDraweeView;
        }

        @Override public void UpdateUI(Context context, int position, String data) {
            // The string goes to FrescoHelper unchecked, so any null handling is left to
            // FrescoHelper.load.
            FrescoHelper.load(simpleDraweeView, data);
        }

    }

}

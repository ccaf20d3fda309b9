/*
 * Row view for a recommended item: it loads the cover with FrescoHelper, sets the title and shows
 * joined members over total members as a percentage on the progress bar.
 */
package com.norvirix.integralbuy.ui.item;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.network.model.bean.SnatchListBean;
import com.norvirix.integralbuy.utils.FrescoHelper;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.guess_like_item)
public class GuessLikeItemView extends LinearLayout {
    @ViewById
    SimpleDraweeView guessLikeCover;
    @ViewById
    TextView guessLikeTitle;
    @ViewById
    ProgressBar guessLikeProgressBar;
    public GuessLikeItemView(Context context) {
        super(context);
    }
    public void inflateData(SnatchListBean rowsEntity){
        if(rowsEntity != null){
            FrescoHelper.load(guessLikeCover, rowsEntity.getCover());
            guessLikeTitle.setText(rowsEntity.getTitle());
            // Zero joined stays at 0, while any positive joined count shows at least 1 so a
            // started item never looks empty. Integer division truncates, e.g. 3 of 400 gives 0
            // and is raised to 1, while 150 of 400 gives 37.
            int progress = 0;
            int joinedMember = rowsEntity.getJoinedmember();
            if (joinedMember > 0) {
                progress = Math
                        .max(
                                1,
                                rowsEntity.getJoinedmember() * 100
                                        / rowsEntity.getTotalmember());
            }
            guessLikeProgressBar.setProgress(progress);
        }
    }
}

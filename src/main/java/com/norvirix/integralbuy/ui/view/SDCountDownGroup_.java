/*
 * Concrete subclass of SDCountDownGroup with only the context constructor. The constructor
 * registers the instance with a private OnViewChangedNotifier. build then calls onFinishInflate,
 * which inflates sd_state_count_down into this group once and fires the notifier. onViewChanged
 * assigns the seven view fields, hooks the calculation-detail view to countDownDetailCal and ends
 * by calling init, so loadBean may be used only after inflation.
 */
package com.norvirix.integralbuy.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.view.CountdownView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SDCountDownGroup_
    extends SDCountDownGroup
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on first inflation so that a second onFinishInflate call, from build and from the
     * framework, does not add the layout again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SDCountDownGroup_(Context context) {
        super(context);
        init_();
    }

    public static SDCountDownGroup build(Context context) {
        SDCountDownGroup_ instance = new SDCountDownGroup_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.sd_state_count_down, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Temporarily makes this notifier the current one so the registration attaches here, then
        // restores whatever was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        snatchDetailIssueNum = ((TextView) hasViews.internalFindViewById(R.id.snatch_detail_issue_num));
        snatchDetailCounting = ((TextView) hasViews.internalFindViewById(R.id.snatch_detail_counting));
        homeResultItemCount = ((CountdownView) hasViews.internalFindViewById(R.id.home_result_item_count));
        snatchDetailIssueText = ((TextView) hasViews.internalFindViewById(R.id.snatch_detail_issue_text));
        leftCountDown = ((RelativeLayout) hasViews.internalFindViewById(R.id.left_count_down));
        sdLottering = ((TextView) hasViews.internalFindViewById(R.id.sd_lottering));
        homeResultItemCountHour = ((CountdownView) hasViews.internalFindViewById(R.id.home_result_item_count_hour));
        {
            // This view is needed only for its click, so it is looked up locally and not kept in a
            // field; a layout without it simply gets no link.
            View view = hasViews.internalFindViewById(R.id.count_down_detail_cal);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SDCountDownGroup_.this.countDownDetailCal(view);
                    }

                }
                );
            }
        }
        // init, which captures the DetailActivity, runs as part of inflation and so before
        // loadBean can start a countdown whose end uses it.
        init();
    }

}

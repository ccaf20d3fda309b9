/*
 * Inflates the countdown row layout into the inherited item view and assigns the superclass view
 * fields through the HasViews and OnViewChangedListener hooks of AndroidAnnotations. The
 * constructor registers this instance on its own notifier. build() then calls onFinishInflate,
 * which inflates once and fires that notifier, so onViewChanged looks up every field by id and
 * wires the number-view click. The view fields stay unset until onFinishInflate has run, so
 * instances should come from build().
 */
package com.norvirix.integralbuy.ui.item;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.listener.OnCountdownFinishListener;
import com.norvirix.integralbuy.network.model.bean.SnatchRecordListBean;
import com.norvirix.integralbuy.view.CountdownView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SnatchrecordCountdownItemView_ extends SnatchrecordCountdownItemView implements HasViews, OnViewChangedListener {
  /**
   * Set on the first onFinishInflate, so later calls skip inflation and lookup and reach only the
   * superclass.
   */
  private boolean alreadyInflated_ = false;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public SnatchrecordCountdownItemView_(Context context, OnCountdownFinishListener<SnatchRecordListBean> listener) {
    super(context, listener);
    init_();
  }

  /**
   * Runs onFinishInflate right away, so every view field is bound before the instance is returned.
   */
  public static SnatchrecordCountdownItemView build(Context context, OnCountdownFinishListener<SnatchRecordListBean> listener) {
    SnatchrecordCountdownItemView_ instance = new SnatchrecordCountdownItemView_(context, listener);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onFinishInflate() {
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      inflate(getContext(), R.layout.user_snatch_record_list_item_countdown, this);
      // Must come after the inflate, since the ids looked up in onViewChanged exist only once the
      // layout is attached to this view.
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void init_() {
    // replaceNotifier swaps a static current notifier, so the previous one is saved and put back,
    // and the registration in between lands on this instance's own notifier.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // The cast to T is unchecked here, so a type mismatch surfaces as a ClassCastException at the
    // explicit cast in onViewChanged.
    return ((T) findViewById(id));
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // An id missing from the layout leaves its field null.
    snatchRecordCover = (SimpleDraweeView) hasViews.internalFindViewById(R.id.snatch_record_cover);
    snatchRecordShopname = (TextView) hasViews.internalFindViewById(R.id.snatch_record_shopname);
    snatchRecordShopperiods = (TextView) hasViews.internalFindViewById(R.id.snatch_record_shopperiods);
    snatchRecordTotalmember = (TextView) hasViews.internalFindViewById(R.id.snatch_record_totalmember);
    snatchRecordJoinnum = (TextView) hasViews.internalFindViewById(R.id.snatch_record_joinnum);
    toSeeMynum = (TextView) hasViews.internalFindViewById(R.id.to_see_mynum);
    layoutContent = (LinearLayout) hasViews.internalFindViewById(R.id.layout_content);
    textDown = (TextView) hasViews.internalFindViewById(R.id.text_down);
    snatchRecordCaipiaotype = (TextView) hasViews.internalFindViewById(R.id.snatch_record_caipiaotype);
    itemCountdown = (CountdownView) hasViews.internalFindViewById(R.id.item_countdown);
    itemCountdownHour = (CountdownView) hasViews.internalFindViewById(R.id.item_countdown_hour);
    layoutCount = (RelativeLayout) hasViews.internalFindViewById(R.id.layout_count);
    winUsername = (TextView) hasViews.internalFindViewById(R.id.win_username);
    winJoinnumber = (TextView) hasViews.internalFindViewById(R.id.win_joinnumber);
    winNumber = (TextView) hasViews.internalFindViewById(R.id.win_number);
    winPublishtime = (TextView) hasViews.internalFindViewById(R.id.win_publishtime);
    layoutWuser = (LinearLayout) hasViews.internalFindViewById(R.id.layout_wuser);
    if (toSeeMynum != null) {
      toSeeMynum.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // Calls the inherited toSeeMynum() on the enclosing view, not on the anonymous listener.
          SnatchrecordCountdownItemView_.this.toSeeMynum();
        }
      });
    }
  }
}

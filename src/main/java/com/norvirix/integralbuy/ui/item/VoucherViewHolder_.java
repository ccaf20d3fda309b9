/*
 * Inflates voucher_list_item into the holder and assigns its eight view fields through the
 * HasViews and OnViewChangedListener hooks of AndroidAnnotations. The constructor registers this
 * instance on its own notifier. build() then calls onFinishInflate, which inflates once and fires
 * the notifier, and onViewChanged looks up each field by id. Instances from build() are ready for
 * updateView, while a bare constructor leaves the fields unset until onFinishInflate runs.
 */
package com.norvirix.integralbuy.ui.item;

import android.content.Context;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norvirix.integralbuy.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VoucherViewHolder_ extends VoucherViewHolder implements HasViews, OnViewChangedListener {
  /**
   * Ensures inflation and view lookup happen only once, even if onFinishInflate is called again.
   */
  private boolean alreadyInflated_ = false;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public VoucherViewHolder_(Context context) {
    super(context);
    init_();
  }

  public static VoucherViewHolder build(Context context) {
    VoucherViewHolder_ instance = new VoucherViewHolder_(context);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onFinishInflate() {
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      inflate(getContext(), R.layout.voucher_list_item, this);
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void init_() {
    // The static notifier is swapped only for the registration and then restored, so registrations
    // made by other views are not redirected here.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends android.view.View> T internalFindViewById(int id) {
    return ((T) findViewById(id));
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    voucherCover = (SimpleDraweeView) hasViews.internalFindViewById(R.id.voucher_cover);
    voucherCoverPrice = (TextView) hasViews.internalFindViewById(R.id.voucher_cover_price);
    voucherLimit = (TextView) hasViews.internalFindViewById(R.id.voucher_limit);
    voucherStatus = (TextView) hasViews.internalFindViewById(R.id.voucher_status);
    voucherName = (TextView) hasViews.internalFindViewById(R.id.voucher_name);
    voucherPrice = (TextView) hasViews.internalFindViewById(R.id.voucher_price);
    voucherStartDate = (TextView) hasViews.internalFindViewById(R.id.voucher_start_date);
    voucherEndDate = (TextView) hasViews.internalFindViewById(R.id.voucher_end_date);
  }
}

/*
 * A list footer that shows one of three states (loading, load failed, or no more data) by
 * switching the visibility of three child views inflated from footer_loading_view. The owner calls
 * onLoading, onLoadingFailed or noMoreData as paging progresses. Only the failed view reacts to
 * clicks, and a click is forwarded to the ReLoadingListener set through setListener so the owner
 * can retry the load.
 */
package com.norvirix.integralbuy.ui.widget.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvirix.integralbuy.R;

public class FooterLoadingView extends FrameLayout {

    private ViewGroup footerView;
    private LinearLayout onLoadingView;
    private TextView noMoreDataView;
    private TextView loadingFailedView;
    private ReLoadingListener listener;


    public FooterLoadingView(Context context) {
        super(context);
        // attachToRoot is false, so this call takes layout params from this view; the inflated view
        // is added to it next.
        footerView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.footer_loading_view, this, false);
        addView(footerView);
        // The three state views must exist in the layout under these ids; the casts expect a
        // LinearLayout and two TextViews.
        this.onLoadingView = (LinearLayout) footerView.findViewById(R.id.footer_on_loading);
        this.noMoreDataView = (TextView) footerView.findViewById(R.id.footer_no_more_data);
        this.loadingFailedView = (TextView) footerView.findViewById(R.id.footer_loading_failed);
        loadingFailedView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that arrive before setListener is called, or after it is given null, are
                // ignored.
                if (listener != null) {
                    listener.onReLoading();
                }
            }
        });
    }

    //加载中
    public void onLoading() {
        // Hidden states use INVISIBLE rather than GONE, so hidden views still take part in
        // measuring and the footer keeps the same size whichever state is showing.
        onLoadingView.setVisibility(VISIBLE);
        noMoreDataView.setVisibility(INVISIBLE);
        loadingFailedView.setVisibility(INVISIBLE);
    }

    //加载失败
    public void onLoadingFailed() {
        onLoadingView.setVisibility(INVISIBLE);
        noMoreDataView.setVisibility(INVISIBLE);
        loadingFailedView.setVisibility(VISIBLE);
    }

    //没有更多数据(不可加载)
    public void noMoreData() {
        onLoadingView.setVisibility(INVISIBLE);
        noMoreDataView.setVisibility(VISIBLE);
        loadingFailedView.setVisibility(INVISIBLE);
    }

    public void setListener(ReLoadingListener listener) {
        this.listener = listener;
    }

    public interface ReLoadingListener {
        void onReLoading();
    }
}

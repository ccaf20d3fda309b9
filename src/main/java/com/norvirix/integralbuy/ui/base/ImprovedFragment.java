package com.norvirix.integralbuy.ui.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A fragment that shows a progress indicator until its content is ready, then either the content
 * or an empty view. Subclasses install their content with setContentView once the fragment's view
 * exists (onActivityCreated), and switch states with setContentShown and setContentEmpty.
 */
public class ImprovedFragment extends BaseFragment {
    private FrameLayout progressContainer;
    private FrameLayout contentContainer;
    private View contentView;
    /**
     * The view shown for the empty state: getEmptyView's, or the default text view when that
     * returns null. It is built the first time the empty state is shown.
     */
    private View emptyView;
    private TextView defaultEmptyView;
    private CharSequence emptyText;
    private boolean contentEmpty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        FrameLayout root = new FrameLayout(context);

        progressContainer = new FrameLayout(context);
        ProgressBar progressBar = new ProgressBar(context);
        progressContainer.addView(progressBar, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        root.addView(progressContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        contentContainer = new FrameLayout(context);
        root.addView(contentContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // A new view starts in the loading state.
        contentView = null;
        emptyView = null;
        defaultEmptyView = null;
        contentEmpty = false;
        progressContainer.setVisibility(View.VISIBLE);
        contentContainer.setVisibility(View.GONE);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        progressContainer = null;
        contentContainer = null;
        contentView = null;
        emptyView = null;
        defaultEmptyView = null;
    }

    /**
     * Puts view in the content area, in place of any earlier content. Must be called after
     * onCreateView.
     */
    public void setContentView(View view) {
        if (view == null) {
            throw new IllegalArgumentException("Content view can't be null");
        }
        if (contentContainer == null) {
            throw new IllegalStateException("Content view can be set only after onCreateView");
        }
        if (contentView != null) {
            contentContainer.removeView(contentView);
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        contentView = view;
        contentContainer.addView(view, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        updateEmptyState();
    }

    /**
     * true shows the content area (content or empty view), false the progress indicator.
     */
    public void setContentShown(boolean shown) {
        if (progressContainer == null || contentContainer == null) {
            return;
        }
        progressContainer.setVisibility(shown ? View.GONE : View.VISIBLE);
        contentContainer.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    /**
     * true shows the empty view in place of the content.
     */
    public void setContentEmpty(boolean isEmpty) {
        contentEmpty = isEmpty;
        updateEmptyState();
    }

    /**
     * Text of the default empty view, used when getEmptyView supplies none.
     */
    public void setEmptyText(CharSequence text) {
        emptyText = text;
        if (defaultEmptyView != null) {
            defaultEmptyView.setText(text);
        }
    }

    /**
     * The view to show for the empty state. Subclasses override it; null means the default text
     * view with the text of setEmptyText.
     */
    public View getEmptyView() {
        return null;
    }

    private void updateEmptyState() {
        if (contentContainer == null) {
            return;
        }
        if (contentEmpty) {
            if (emptyView == null) {
                emptyView = getEmptyView();
                if (emptyView == null) {
                    emptyView = createDefaultEmptyView();
                }
                ViewGroup parent = (ViewGroup) emptyView.getParent();
                if (parent != null) {
                    parent.removeView(emptyView);
                }
                contentContainer.addView(emptyView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            emptyView.setVisibility(View.VISIBLE);
            if (contentView != null) {
                contentView.setVisibility(View.GONE);
            }
        } else {
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
            if (contentView != null) {
                contentView.setVisibility(View.VISIBLE);
            }
        }
    }

    private View createDefaultEmptyView() {
        defaultEmptyView = new TextView(contentContainer.getContext());
        defaultEmptyView.setGravity(Gravity.CENTER);
        defaultEmptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        defaultEmptyView.setTextColor(Color.parseColor("#999999"));
        defaultEmptyView.setText(emptyText);
        return defaultEmptyView;
    }
}

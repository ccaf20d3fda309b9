/*
 * An AndroidAnnotations subclass that wires StartFragment. Its builder stores type, data and
 * isFirst in the argument bundle, and onCreate copies them back into the fields. onCreateView
 * inflates fragment_start when the base returns no view. onViewCreated fires the notifier, which
 * binds the views and click handlers and then runs init. onDestroyView clears every view reference
 * after the base's own cleanup.
 */
package com.norvirix.integralbuy.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.network.model.bean.StartBean;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StartFragment_
        extends StartFragment
        implements HasViews, OnViewChangedListener {

    /**
     * These keys are shared by the builder, which writes them, and injectFragmentArguments_, which
     * reads them.
     */
    public final static String TYPE_ARG = "type";
    public final static String DATA_ARG = "data";
    public final static String IS_FIRST_ARG = "isFirst";
    private View contentView_;
    /**
     * Each instance has its own notifier, so view binding only reaches this fragment.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this instance's while init_ registers the listener,
        // then the previous one is restored, so registration lands only on this fragment's
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View findViewById(int id) {
        // Returns null before the view exists or after it is destroyed.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_start, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Runs the base first, so the countdown and handler posts are cancelled before the views
        // are nulled.
        super.onDestroyView();
        contentView_ = null;
        layoutStart = null;
        startNoData = null;
        startBottom = null;
        startCover = null;
        textSkip = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are injected before super.onCreate, so the fields already hold their argument
        // values when the base's onCreate runs.
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // An unchecked cast; a wrong target type fails only where the result is used.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        layoutStart = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_start));
        startNoData = ((LinearLayout) hasViews.internalFindViewById(R.id.start_no_data));
        startBottom = ((LinearLayout) hasViews.internalFindViewById(R.id.start_bottom));
        startCover = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.start_cover));
        textSkip = ((TextView) hasViews.internalFindViewById(R.id.text_skip));
        // A view missing from the layout gets no click handler, and no exception is thrown.
        if (textSkip != null) {
            textSkip.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    textSkip();
                }

            });
        }
        if (startCover != null) {
            startCover.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    startCover();
                }

            });
        }
        // init runs only after every view field is bound, and again each time the view is
        // recreated.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // Absent keys leave the field defaults as they are: type -1, data null, isFirst false.
            if (args_.containsKey(TYPE_ARG)) {
                type = args_.getInt(TYPE_ARG);
            }
            if (args_.containsKey(DATA_ARG)) {
                // data travels as a Serializable and is cast back to StartBean.
                data = ((StartBean) args_.getSerializable(DATA_ARG));
            }
            if (args_.containsKey(IS_FIRST_ARG)) {
                isFirst = args_.getBoolean(IS_FIRST_ARG);
            }
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, StartFragment> {

        @Override
        public StartFragment build() {
            // The builder's arguments are attached before the fragment is returned, so they are
            // present when onCreate injects them.
            StartFragment_ fragment_ = new StartFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ type(int type) {
            args.putInt(TYPE_ARG, type);
            return this;
        }

        public FragmentBuilder_ data(StartBean data) {
            args.putSerializable(DATA_ARG, data);
            return this;
        }

        public FragmentBuilder_ isFirst(boolean isFirst) {
            args.putBoolean(IS_FIRST_ARG, isFirst);
            return this;
        }
    }

}

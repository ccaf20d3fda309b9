/*
 * Inflates the HomeFragment layout and binds its views. onCreate registers this object with its
 * own OnViewChangedNotifier, onCreateView inflates fragment_home_new, and onViewCreated fires the
 * notifier, which calls onViewChanged. onViewChanged looks up each view by id, attaches click
 * listeners that forward to HomeFragment's click methods, and only then calls init. onDestroyView
 * clears every view reference after the parent's cleanup, so callbacks that run later see null
 * views.
 */
package com.norvirix.integralbuy.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.ui.widget.pulltorefresh.PtrLayout;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressWarnings("ALL")
public final class HomeFragment_
    extends HomeFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root of the inflated layout; it is null before onCreateView and after onDestroyView, and
     * findViewById searches only beneath it.
     */
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped in only while init_ and super.onCreate run, so
        // registerOnViewChangedListener attaches this fragment to onViewChangedNotifier_. The
        // previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View findViewById(int id) {
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the parent returns no view, as a plain Fragment does by default, the layout is
        // inflated without attaching it to container, because the fragment manager adds it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_home_new, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after HomeFragment's onDestroyView, which still uses the timer and handler. The
        // null checks in dismiss, startTurning, stopTurning and onHiddenChanged's caller paths
        // depend on these fields being cleared here.
        contentView_ = null;
        recyclerView = null;
        homeConvenientBanner = null;
        homeTabLayout = null;
        homePtr = null;
        homeAppbarLayout = null;
        homeSearch = null;
        homeSort = null;
        homeShareorder = null;
        homeRecharge = null;
        homeQuestion = null;
        homeLotteryLayout = null;
        homeLotteryNotice = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens here, once the view exists, and calls onViewChanged once for each
        // created view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * The cast is unchecked, so a view of the wrong class fails only when it is assigned in
     * onViewChanged.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler_view));
        homeConvenientBanner = ((ConvenientBanner) hasViews.internalFindViewById(R.id.home_convenient_banner));
        homeTabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.home_tab_layout));
        homePtr = ((PtrLayout) hasViews.internalFindViewById(R.id.home_ptr));
        homeAppbarLayout = ((AppBarLayout) hasViews.internalFindViewById(R.id.home_appbar_layout));
        homeSearch = ((ImageView) hasViews.internalFindViewById(R.id.home_search));
        homeSort = ((TextView) hasViews.internalFindViewById(R.id.home_sort));
        homeShareorder = ((TextView) hasViews.internalFindViewById(R.id.home_shareorder));
        homeRecharge = ((TextView) hasViews.internalFindViewById(R.id.home_recharge));
        homeQuestion = ((TextView) hasViews.internalFindViewById(R.id.home_question));
        homeLotteryLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.home_lottery_layout));
        homeLotteryNotice = ((TextSwitcher) hasViews.internalFindViewById(R.id.home_lottery_notice));
        // A click listener is attached only when its view exists in the layout; the lottery layout
        // and the notice switcher get none here.
        if (homeSearch!= null) {
            homeSearch.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    HomeFragment_.this.homeSearch();
                }
            });
        }
        if (homeSort!= null) {
            homeSort.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    HomeFragment_.this.homeSort();
                }
            });
        }
        if (homeShareorder!= null) {
            homeShareorder.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    HomeFragment_.this.homeShareorder();
                }
            });
        }
        if (homeRecharge!= null) {
            homeRecharge.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    HomeFragment_.this.homeRecharge();
                }
            });
        }
        if (homeQuestion!= null) {
            homeQuestion.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    HomeFragment_.this.homeQuestion();
                }
            });
        }
        // init comes last because it uses every view bound above.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, HomeFragment>
    {


        @Override
        public HomeFragment build() {
            // args is the Bundle collected by the builder, handed to the new fragment before it is
            // returned.
            HomeFragment_ fragment_ = new HomeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}

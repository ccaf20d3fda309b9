/*
 * Hosts a PublishingListFragment as a child below a red toolbar that has no back icon and shows
 * the "最新揭晓" title. init sets up the toolbar and adds the child once. onHiddenChanged passes hide
 * and show to the child and makes it reload whenever this fragment becomes visible again.
 */
package com.norvirix.integralbuy.ui.fragment;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.ui.base.AsyncFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 最新揭晓
 */
@EFragment(R.layout.publishing_part_fragment)
public class PublishingPartFragment extends AsyncFragment {

    /**
     * Created in init and used in onHiddenChanged, which assumes init has already run, because it
     * calls the child without a null check.
     */
    private PublishingListFragment publishingListFragment;

    @ViewById
    ImageView normalToolbarIcBack;
    @ViewById
    TextView normalToolbarTitle;
    @ViewById
    Toolbar normalToolbar;


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The visibility hint and the hidden flag both go to the child, so its adapter also learns
        // it is hidden.
        if (hidden) {
            publishingListFragment.setUserVisibleHint(false);
            publishingListFragment.onHiddenChanged(hidden);
        } else {
            publishingListFragment.setUserVisibleHint(true);
            publishingListFragment.onHiddenChanged(hidden);
            // Each time this fragment is shown again, the child re-fetches its current page.
            publishingListFragment.startRequest();
        }
    }

    @AfterViews
    public void init() {
        normalToolbarIcBack.setVisibility(View.GONE);
        normalToolbar.setBackgroundColor(getResources().getColor(R.color.colorRed));
        normalToolbarTitle.setText("最新揭晓");
        normalToolbarTitle.setTextColor(getResources().getColor(R.color.colorBaseWhite));

        // If init runs again on the same instance, the field is already set, so the child is not
        // added a second time and only its visibility hint is restored.
        if (publishingListFragment == null) {
            publishingListFragment =PublishingListFragment_.builder().build();
            getChildFragmentManager().beginTransaction().add(R.id.pubishing_fragment, publishingListFragment).commit();
        } else {
            publishingListFragment.setUserVisibleHint(true);
        }
    }
}

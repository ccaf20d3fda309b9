/*
 * Holds the fragments for a tab host, optionally with a parallel list of tags, and leaves building
 * each tab's view to subclasses through getTabView. One position indexes the fragments, the tags
 * and the tab views alike.
 */
package com.norvirix.integralbuy.adapter.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import java.util.List;

/**
 * Description:tab adapter
 */

public abstract class FragmentTabAdapter {
    protected Context context;
    protected List<Fragment> fragments;
    protected List<String> fragmentTags;
    /**
     * Leaves fragmentTags null, so getTag then returns the literal string "null" for every
     * position.
     */
    public FragmentTabAdapter(Context context, List<Fragment> fragments) {
        this.context = context;
        this.fragments = fragments;
    }

    public FragmentTabAdapter(Context context, List<Fragment> fragments, List<String> fragmentTags) {
        this.context = context;
        this.fragments = fragments;
        this.fragmentTags=fragmentTags;
    }

    public Fragment getFragment(int position) {
        return fragments == null ? null : fragments.get(position);
    }

    /**
     * A null fragment list counts as zero tabs, and subclasses' label arrays must match this
     * count.
     */
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
    public String getTag(int position){
        return fragmentTags==null?"null":fragmentTags.get(position);
    }

    public abstract View getTabView(int position);
}

/*
 * A static step that only shows the find_no_bind layout.
 */
package com.norvirix.integralbuy.ui.fragment.find;

import com.norvirix.integralbuy.R;

import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.find_no_bind)
public class FindNoBind extends BaseFindFragment {
}

/*
 * Shows, in user_container, either the user-centre fragment or the login fragment, depending on
 * LoginManager's login state. Each child is added once and kept in a field; later switches only
 * change setUserVisibleHint on the existing children. init first adopts children the child manager
 * has already restored, then makes the choice. onStart repeats that choice on every start after
 * the first. Hidden changes go to the user fragment and activity results go to the login fragment.
 */
package com.norvirix.integralbuy.ui.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.ui.base.AsyncFragment;
import com.norvirix.integralbuy.utils.old.LoginManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.user_part_fragment)
public class UserPartFragment extends AsyncFragment {

    /**
     * Lets onStart skip its check on the first start, because init has already chosen a child.
     */
    private boolean isFirst=true;
    private LoginFragment loginFragment;
    private UserFragment userFragment;

    private void initView() {
        if (LoginManager.getInstance().isLogined()) {
            if (userFragment == null) {
                userFragment = UserFragment_.builder().build();
                // Children are added rather than replaced, so after a login change both can sit in
                // the container at once.
                getChildFragmentManager().beginTransaction().add(R.id.user_container,userFragment).commit();
            }else {
                userFragment.setUserVisibleHint(true);
            }
            if (loginFragment != null) {
                loginFragment.setUserVisibleHint(false);
            }
        } else {
            if (loginFragment == null) {
                loginFragment = LoginFragment_.builder().build();
                getChildFragmentManager().beginTransaction().add(R.id.user_container, loginFragment).commit();
            }else {
                loginFragment.setUserVisibleHint(true);
            }
            if (userFragment != null) {
                userFragment.setUserVisibleHint(false);
            }

        }
    }


    @AfterViews
    public void init() {
        // After the activity is recreated, the child manager has already restored the children.
        for (Fragment child : getChildFragmentManager().getFragments()) {
            // instanceof also matches the UserFragment_ and LoginFragment_ subclasses created by
            // the builders.
            if (child instanceof UserFragment) {
                userFragment = (UserFragment) child;
            } else if (child instanceof LoginFragment) {
                loginFragment = (LoginFragment) child;
            }
        }
        initView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden&&userFragment!=null) {
            // Passes the change on so the user page refreshes when this fragment is shown again.
            userFragment.onHiddenChanged(false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!isFirst) {
            // Makes the same choice as initView, so a login or logout done in another activity is
            // picked up on return.
            if (LoginManager.getInstance().isLogined()) {
                if (userFragment == null) {
                    userFragment = UserFragment_.builder().build();
                    getChildFragmentManager().beginTransaction().add(R.id.user_container,userFragment).commit();
                }else {
                    userFragment.setUserVisibleHint(true);
                }
                if (loginFragment != null) {
                    loginFragment.setUserVisibleHint(false);
                }
            } else {
                if (loginFragment == null) {
                    loginFragment = LoginFragment_.builder().build();
                    getChildFragmentManager().beginTransaction().add(R.id.user_container, loginFragment).commit();
                }else {
                    loginFragment.setUserVisibleHint(true);
                }
                if (userFragment != null) {
                    userFragment.setUserVisibleHint(false);
                }

            }
        }

        isFirst=false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach this fragment and are then passed to the login child, if one exists.
        if (loginFragment != null) {
            loginFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}

package com.norvirix.integralbuy.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.norvirix.integralbuy.R;

public class FragmentUtils {

    /**
     * 跳转Fragment
     *
     * @param fm           manager
     * @param cintainerId  容器id
     * @param fragment     新建Fragment对象
     * @param addToBacklog 是否加入返回栈
     */
    public static void replace(FragmentManager fm, int cintainerId, Fragment fragment, boolean addToBacklog) {
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        if (addToBacklog) {
            fragmentTransaction.addToBackStack(null);
        }
        // animations only apply to operations added after this call
        fragmentTransaction.setCustomAnimations(R.anim.pull_in_right, R.anim.push_out_left);
        // Must stay after setCustomAnimations to get the animations.
        fragmentTransaction.replace(cintainerId, fragment);
        // Commit runs asynchronously. It throws IllegalStateException once the activity state has
        // been saved.
        fragmentTransaction.commit();
    }
}

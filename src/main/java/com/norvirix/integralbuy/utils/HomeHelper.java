/*
 * A singleton that moves the home screen to one of the HOME_* tabs (0 to 4) through a bound
 * FragmentSwitcher. Before switching, it closes every activity above the bottom one through
 * AppManager.returnHome.
 */
package com.norvirix.integralbuy.utils;

import com.norvirix.integralbuy.utils.old.FragmentSwitcher;

public class HomeHelper {

    public static final int HOME_MAIN = 0;
    public static final int HOME_MALL = 1;
    public static final int HOME_SNATCH = 2;
    public static final int HOME_DISCOUNT = 3;
    public static final int HOME_PUBLISHING=4;

    private static HomeHelper mHelper=null;

    private FragmentSwitcher fragmentSwitcher;
    private HomeHelper(){
    }

    public static HomeHelper getInstance(){
        if(mHelper == null){
            mHelper=new HomeHelper();
        }
        return mHelper;
    }

    public void bindSwitcher(FragmentSwitcher switcher){
        fragmentSwitcher=switcher;
    }

    public void switchTo(int pos){
        AppManager.getInstance().returnHome();
        // If bindSwitcher has not been called, the activities are still closed but no tab changes.
        if(fragmentSwitcher != null){
            fragmentSwitcher.switchAt(pos);
        }
    }
}

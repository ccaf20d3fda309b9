/*
 * A process-wide singleton that keeps open activities on a stack so they can be closed together.
 * Activities push themselves with add, and finish closes one and drops it from the stack.
 * returnHome closes all but the bottom activity, and finishAll closes every one and then ends the
 * process.
 */
package com.norvirix.integralbuy.utils;

import android.app.Activity;
import android.os.Process;

import java.util.Stack;

public class AppManager {

    private Stack<Activity> mStack;
    private static AppManager mManager;

    private AppManager() {
        mStack = new Stack<>();
    }

    public static AppManager getInstance() {
        if (mManager == null) {
            mManager = new AppManager();
        }
        return mManager;
    }

    public void add(Activity activity) {
        if (activity != null)
            mStack.push(activity);
    }

    public void finish(Activity activity) {
        if (activity != null) {
            activity.finish();
            mStack.remove(activity);
        }
    }

    public void finishAll() {
        if (mStack != null) {
            try {
                int count = mStack.size();
                // Walking from the top index down keeps the lower indices valid while finish
                // removes each entry from the stack.
                for (int i = count - 1; i >= 0; i--) {
                    finish(mStack.get(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // This block runs even if a finish throws, so once finishAll is reached the stack
                // is cleared and the process is killed.
                mStack.clear();
                Process.killProcess(Process.myPid());//结束进程
                System.exit(0);
            }
        }
    }

    public void returnHome() {
        int count = mStack.size();
        // Recurses until one activity is left. With three entries it finishes index 2, then index
        // 1, and stops with index 0 still open; an empty stack does nothing.
        if (count > 1) {
            Activity activity = mStack.get(count - 1);
            finish(activity);
            returnHome();
        }
    }
}

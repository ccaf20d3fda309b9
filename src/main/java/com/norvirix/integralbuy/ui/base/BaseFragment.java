package com.norvirix.integralbuy.ui.base;

import android.support.v4.app.Fragment;

/**
 * Root of the app's plain fragments. It builds no view of its own, so the AndroidAnnotations
 * subclasses inflate their layout.
 */
public class BaseFragment extends Fragment {
}

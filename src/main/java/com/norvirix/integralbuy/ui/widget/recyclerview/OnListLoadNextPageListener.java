/*
 * A callback asking a list to load its next page, given the view that triggered the request.
 */
package com.norvirix.integralbuy.ui.widget.recyclerview;

import android.view.View;

public interface OnListLoadNextPageListener {
    void onLoadNextPage(View view);
}

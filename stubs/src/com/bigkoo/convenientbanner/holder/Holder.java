// Stand-in for the ConvenientBanner library's Holder (com.bigkoo.convenientbanner), which Maven
// Central does not serve. Written from the app's adapters (CBHomeTopAdapter, CBViewAdapter).
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

/**
 * One banner page: createView makes its view once, UpdateUI fills it with the item at position.
 */
public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}

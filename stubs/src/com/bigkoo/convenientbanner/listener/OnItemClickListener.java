// Stand-in for the ConvenientBanner library's OnItemClickListener (com.bigkoo.convenientbanner),
// which Maven Central does not serve. Written from the app's calls (HomeFragment, HomeNewFragment).
package com.bigkoo.convenientbanner.listener;

/**
 * Told the index, in the banner's data list, of the page that was clicked.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}

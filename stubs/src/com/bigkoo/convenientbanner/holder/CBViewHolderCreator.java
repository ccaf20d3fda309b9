// Stand-in for the ConvenientBanner library's CBViewHolderCreator (com.bigkoo.convenientbanner),
// which Maven Central does not serve. Written from the app's adapters (CBHomeTopAdapter, CBViewAdapter).
package com.bigkoo.convenientbanner.holder;

/**
 * Makes one holder per banner page.
 */
public interface CBViewHolderCreator<H> {
    H createHolder();
}

/*
 * Defaults used by BaseFragment: layout id 0, meaning no inflation, and an empty view setup.
 */
package com.brivinor.lib.basex.base;

public final class PageLayoutHelper {
    public static int defaultLayoutId(ViewFinder viewFinder) {
        return 0;
    }

    public static void initDefaultView(ViewFinder viewFinder) {

    }

}

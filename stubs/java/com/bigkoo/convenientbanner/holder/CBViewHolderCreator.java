// Stand-in for ConvenientBanner's CBViewHolderCreator (2.1.x, not served): the page layout and a
// Holder for a page view inflated from it.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public interface CBViewHolderCreator {

    Holder createHolder(View itemView);

    int getLayoutId();
}

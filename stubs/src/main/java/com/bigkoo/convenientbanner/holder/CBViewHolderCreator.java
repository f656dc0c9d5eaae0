// Stand-in for ConvenientBanner 2.1.x (com.bigkoo.convenientbanner.holder.CBViewHolderCreator): makes a
// page's Holder from the view inflated from getLayoutId().
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public interface CBViewHolderCreator<H extends Holder> {
    H createHolder(View itemView);

    int getLayoutId();
}

/*
 * Binds one banner image URL to a carousel page: initView finds the banner ImageView in the page's
 * view, and updateUI hands each non-empty URL to ImageLoader along with the stored context.
 */
package com.baidu.bce.moudel.main.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.baidu.bce.R;
import com.baidu.bce.utils.common.ImageLoader;
import com.bigkoo.convenientbanner.holder.Holder;

public class BannerImageHolder extends Holder<String> {
    private ImageView imageView;
    private Context context;

    public BannerImageHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
    }

    @Override
    protected void initView(View itemView) {
        imageView = (ImageView) itemView.findViewById(R.id.banner_image);
    }

    @Override
    public void updateUI(String data) {
        // A null or empty URL loads nothing, so the ImageView keeps whatever it showed before.
        if(!TextUtils.isEmpty(data)) {
            ImageLoader.loadImage(context, data, imageView);
        }
    }
}

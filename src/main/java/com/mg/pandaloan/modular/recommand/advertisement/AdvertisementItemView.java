/*
 * A list row that inflates item_advertisement into itself and shows an advertisement's icon, title
 * and subtitle. Tapping the row logs a statistics event carrying the product name. It then opens
 * the product's detail web page with the bean's URL and product id.
 */
package com.mg.pandaloan.modular.recommand.advertisement;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellalin.baselibrary.widget.roundimg.RoundedImageView;
import com.mg.pandaloan.R;
import com.mg.pandaloan.constant.AppKey;
import com.mg.pandaloan.server.bean.AdvertisementBean;
import com.mg.pandaloan.util.ImageLoader;
import com.mg.pandaloan.util.StatisticsUtil;
import com.mg.pandaloan.util.ViewGT;

import java.util.HashMap;

public class AdvertisementItemView extends LinearLayout {

    View rlContainer;
    RoundedImageView rivAdvertisementIcon;
    TextView tvAdvertisementTitle;
    TextView tvAdvertisementDesc;


    public AdvertisementItemView(Context context) {
        super(context);
        // Passing this as the root attaches the layout's children to this LinearLayout, so the
        // findViewById lookups below only work after this call.
        LayoutInflater.from(context).inflate(R.layout.item_advertisement, this);

        rlContainer = findViewById(R.id.rlContainer);
        rivAdvertisementIcon = (RoundedImageView) findViewById(R.id.rivAdvertisementIcon);
        tvAdvertisementTitle = (TextView) findViewById(R.id.tvAdvertisementTitle);
        tvAdvertisementDesc = (TextView) findViewById(R.id.tvAdvertisementDesc);
    }

    public void setAdvertisementData(final AdvertisementBean bannerData) {
        // A null bean changes nothing: the earlier icon, texts and click listener stay as they
        // were.
        if (bannerData != null) {

            if (!TextUtils.isEmpty(bannerData.getIconUrl())) {
                ImageLoader.ins().loadImage(getContext(), bannerData.getIconUrl(), R.drawable.ic_def_image, rivAdvertisementIcon);
            } else {
                // An empty icon URL or empty texts are reset to the default image or "", so
                // nothing left from an earlier call stays on screen.
                rivAdvertisementIcon.setImageResource(R.drawable.ic_def_image);
            }

            if (!TextUtils.isEmpty(bannerData.getTitle())) {
                tvAdvertisementTitle.setText(bannerData.getTitle());
            } else {
                tvAdvertisementTitle.setText("");
            }

            if (!TextUtils.isEmpty(bannerData.getSubtitle())) {
                tvAdvertisementDesc.setText(bannerData.getSubtitle());
            } else {
                tvAdvertisementDesc.setText("");
            }


            // Each call replaces the previous listener, and the new listener captures this call's
            // bean.
            rlContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> params = new HashMap<>();
                    // The title is logged as it is, even when it is null or empty.
                    params.put("_product_name", bannerData.getTitle());
                    StatisticsUtil.addEventWithParam(AppKey.EVNET_HOME_POSSIBLE_LIMIE, params);

                    // The numeric product id is turned into text with String.valueOf before
                    // navigating.
                    ViewGT.gotoProductDetailWebActivity(getContext(), bannerData.getUrl(),String.valueOf(bannerData.getProductId()));
                }
            });
        }
    }
}

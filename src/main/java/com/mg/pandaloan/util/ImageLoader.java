/*
 * Loads images into ImageViews through Glide, puts the image server domain in front of relative
 * paths, and can also clear Glide's caches and cancel a view's request. One lazily created
 * instance is shared, and callers reach it through ins(). loadImage first resolves the address
 * with getRealUrl and then builds and starts the Glide request.
 */
package com.mg.pandaloan.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.sellalin.baselibrary.util.StringUtil;
import com.mg.pandaloan.net.ServerAddressManager;

public class ImageLoader {

    /**
     * Volatile so that the double-checked locking in ins() never hands out a reference to an
     * instance that is only partly built.
     */
    private static volatile ImageLoader ins = null;

    private ImageLoader() {

    }

    /**
     * The outer null check skips the lock once the instance exists. The inner check stops two
     * threads that both passed the outer check from each creating an instance.
     */
    public static ImageLoader ins() {
        if (ins == null) {
            synchronized (ImageLoader.class) {
                if (ins == null) {
                    ins = new ImageLoader();
                }
            }

        }
        return ins;
    }


    public void loadImage(Context context, String url, int placeholderResId, ImageView view) {

        loadImage(context,url,placeholderResId,view,null);

    }


    public void loadImage(Context context, String url, int placeholderResId, ImageView view, RequestListener requestListener) {
        String realUrl = getRealUrl(url);
        RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(realUrl);
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(placeholderResId)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(placeholderResId)
                .priority(Priority.NORMAL);
        // A placeholderResId of 0 or less skips every option. The image then gets no center crop,
        // no placeholder or error drawable, and no caching strategy from here, so Glide's defaults
        // apply.
        if (placeholderResId > 0) {
            requestBuilder.apply(options);
        }
        // The four-argument overload passes a null listener, which goes through unchanged.
        requestBuilder.listener(requestListener).into(view);
    }

    public String getRealUrl(String url) {
        if (StringUtil.isEmpty(url)) {
            url = "";
        } else if (!url.contains("http://") && !url.contains("https://")) {
            url = ServerAddressManager.getImageServerDomain() + url;
        }
        return url;
    }


    public void cleanCache(Context context) {
        // Glide clears its disk cache only off the main thread, and its memory only on it.
        final Glide glide = Glide.get(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                glide.clearDiskCache();
            }
        }).start();
        glide.clearMemory();

    }

    /**
     * Clears whatever Glide request is bound to the given view.
     */
    public void cancelRequest(Context context, View view) {
        Glide.with(context).clear(view);
    }

}

package com.sellalin.baselibrary.net;

import android.graphics.Bitmap;

/**
 * Receives an image verification code with the key (sign) the server gave it.
 */
public interface ImageVerificationCodeResponseCallback {
    void onResponse(Bitmap bitmap, String sign);

    void onError(String msg);
}

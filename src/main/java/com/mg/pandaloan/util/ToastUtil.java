package com.mg.pandaloan.util;

import android.widget.Toast;

import com.mg.pandaloan.AppInit;

/**
 * Short toasts on the application context.
 */
public class ToastUtil {

    public static void showToast(String message) {
        Toast.makeText(AppInit.application, message, Toast.LENGTH_SHORT).show();
    }
}

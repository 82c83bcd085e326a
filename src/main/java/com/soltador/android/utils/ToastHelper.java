/*
 * Shows a short toast whose view is the inflated toast layout with the message in textView1.
 */
package com.soltador.android.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.soltador.android.databinding.ToastBinding;

/**
 * 使用 toast 布局（textView1）显示的短时 Toast
 */
public class ToastHelper {

    public static void showToast(Context context, String message) {
        ToastBinding binding = ToastBinding.inflate(LayoutInflater.from(context));
        binding.textView1.setText(message);
        // Only inflation uses the caller's context; the Toast itself is built on the application
        // context.
        Toast toast = new Toast(context.getApplicationContext());
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(binding.getRoot());
        toast.show();
    }
}

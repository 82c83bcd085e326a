/*
 * Bottom dialog with three map choices and a cancel button. The private constructor builds a
 * title-less Dialog around the inflated binding, pins its window to the bottom at full width, and
 * gives each choice a listener from select(); callers get an instance from create() and then call
 * show().
 */
package com.soltador.android.ui.pop;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.soltador.android.databinding.PopBottomSelectMapTypeBinding;

/**
 * 底部弹出的导航地图选择：1 百度，2 高德，3 腾讯
 */
public class SelectMapTypeView {

    public interface OnSelectListener {
        void onSelect(int index);
    }

    private final Dialog dialog;

    public static SelectMapTypeView create(Activity activity, OnSelectListener listener) {
        return new SelectMapTypeView(activity, listener);
    }

    private SelectMapTypeView(Activity activity, final OnSelectListener listener) {
        dialog = new Dialog(activity);
        // Must come before setContentView; requesting a window feature after content is added
        // throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        PopBottomSelectMapTypeBinding binding = PopBottomSelectMapTypeBinding.inflate(activity.getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        Window window = dialog.getWindow();
        // With no window the gravity and width are left at the dialog defaults.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        binding.btnBaidu.setOnClickListener(select(listener, 1));
        binding.btnGaode.setOnClickListener(select(listener, 2));
        binding.btnTengxun.setOnClickListener(select(listener, 3));
        binding.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private View.OnClickListener select(final OnSelectListener listener, final int index) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the dialog is already closing when the listener runs;
                // cancel only dismisses and never calls the listener.
                dialog.dismiss();
                listener.onSelect(index);
            }
        };
    }

    public boolean isShow() {
        return dialog.isShowing();
    }

    public void show() {
        dialog.show();
    }
}

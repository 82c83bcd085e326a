/*
 * Binds the bottom popup layout R.layout.pop_bottom_select_map_type, a LinearLayout root holding
 * four buttons, one of them btn_cancel. inflate builds the tree and forwards it to bind. bind
 * resolves the buttons by id in a fixed order and returns a holder whose four button fields are
 * all non-null, or throws naming the first id it could not find.
 */
package com.soltador.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soltador.android.R;

/**
 * 导航地图选择弹窗布局
 *
 */
public final class PopBottomSelectMapTypeBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnBaidu;

    @NonNull
    public final Button btnCancel;

    @NonNull
    public final Button btnGaode;

    @NonNull
    public final Button btnTengxun;

    /**
     * Private: the only caller is bind, after all four lookups have succeeded.
     */
    private PopBottomSelectMapTypeBinding(@NonNull LinearLayout rootView, @NonNull Button btnBaidu,
                                          @NonNull Button btnCancel, @NonNull Button btnGaode,
                                          @NonNull Button btnTengxun) {
        this.rootView = rootView;
        this.btnBaidu = btnBaidu;
        this.btnCancel = btnCancel;
        this.btnGaode = btnGaode;
        this.btnTengxun = btnTengxun;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopBottomSelectMapTypeBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflating with no parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopBottomSelectMapTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                        boolean attachToParent) {
        // Passing parent with attachToRoot false yields layout parameters from parent. The root is
        // attached only by the explicit addView when attachToParent is true, and that call fails
        // if parent is null.
        View root = inflater.inflate(R.layout.pop_bottom_select_map_type, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopBottomSelectMapTypeBinding bind(@NonNull View rootView) {
        // On a missing child view, id is left holding that view's id for the error message.
        int id;
        // A failed lookup breaks out of this block, so the constructor call is skipped and control
        // reaches the throw.
        missingId:
        {
            // Lookups run in constructor-argument order; if the second and fourth buttons are both
            // absent, the message names btn_cancel.
            id = R.id.btn_baidu;
            Button btnBaidu = ViewBindings.findChildViewById(rootView, id);
            if (btnBaidu == null) {
                break missingId;
            }

            id = R.id.btn_cancel;
            Button btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btn_gaode;
            Button btnGaode = ViewBindings.findChildViewById(rootView, id);
            if (btnGaode == null) {
                break missingId;
            }

            id = R.id.btn_tengxun;
            Button btnTengxun = ViewBindings.findChildViewById(rootView, id);
            if (btnTengxun == null) {
                break missingId;
            }

            return new PopBottomSelectMapTypeBinding((LinearLayout) rootView, btnBaidu, btnCancel, btnGaode,
                    btnTengxun);
        }
        // id holds the first button id that was not found, and its resource name ends the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

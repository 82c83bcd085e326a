/*
 * Binds the load-error layout, a FrameLayout holding two buttons, btn_goback and btn_reload.
 * inflate produces the tree from R.layout.layout_load_error, and bind wraps it after checking that
 * both buttons exist.
 */
package com.soltador.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soltador.android.R;

public final class LayoutLoadErrorBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final Button btnGoback;

    @NonNull
    public final Button btnReload;

    /**
     * Refers to the same FrameLayout as the private root returned by getRoot, since bind assigns
     * one object to both.
     */
    @NonNull
    public final FrameLayout layoutError;

    private LayoutLoadErrorBinding(@NonNull FrameLayout rootView, @NonNull Button btnGoback,
                                   @NonNull Button btnReload, @NonNull FrameLayout layoutError) {
        this.rootView = rootView;
        this.btnGoback = btnGoback;
        this.btnReload = btnReload;
        this.layoutError = layoutError;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutLoadErrorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutLoadErrorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        // Inflating against parent without attaching gives the root layout parameters derived from
        // parent; attachment is done by hand below, and only when requested.
        View root = inflater.inflate(R.layout.layout_load_error, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutLoadErrorBinding bind(@NonNull View rootView) {
        // On a missing child view, id is left holding that view's id for the error message.
        int id;
        missingId:
        {
            // Only the two buttons are looked up; a missing btn_goback is reported before
            // btn_reload is tried.
            id = R.id.btn_goback;
            Button btnGoback = ViewBindings.findChildViewById(rootView, id);
            if (btnGoback == null) {
                break missingId;
            }

            id = R.id.btn_reload;
            Button btnReload = ViewBindings.findChildViewById(rootView, id);
            if (btnReload == null) {
                break missingId;
            }

            // No lookup happens here because the root itself is the error container, so a root of
            // the wrong type throws ClassCastException rather than the missing-view
            // NullPointerException.
            FrameLayout layoutError = (FrameLayout) rootView;

            return new LayoutLoadErrorBinding((FrameLayout) rootView, btnGoback, btnReload, layoutError);
        }
        // Reached only through a break, with id still holding whichever button id failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

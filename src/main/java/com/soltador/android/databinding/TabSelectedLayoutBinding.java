/*
 * Wraps the selected-tab layout R.layout.tab_selected_layout, whose root is itself a TextView.
 * bind does no child lookups, so tvTabTitle and getRoot both return that same TextView.
 */
package com.soltador.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.soltador.android.R;

/**
 * Tab选中样式
 *
 */
public final class TabSelectedLayoutBinding implements ViewBinding {

    @NonNull
    private final TextView rootView;

    /**
     * The same object as rootView; there is no separate child view.
     */
    @NonNull
    public final TextView tvTabTitle;

    private TabSelectedLayoutBinding(@NonNull TextView rootView, @NonNull TextView tvTabTitle) {
        this.rootView = rootView;
        this.tvTabTitle = tvTabTitle;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static TabSelectedLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TabSelectedLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                   boolean attachToParent) {
        View root = inflater.inflate(R.layout.tab_selected_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TabSelectedLayoutBinding bind(@NonNull View rootView) {
        // A null root throws NullPointerException with the text rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root is cast rather than searched, so a root that is not a TextView fails with
        // ClassCastException.
        TextView tvTabTitle = (TextView) rootView;

        return new TabSelectedLayoutBinding((TextView) rootView, tvTabTitle);
    }
}

/*
 * Wraps the empty-state layout R.layout.message_list_empty, whose root is an LCardView with no
 * child views exposed. bind does no id lookups; it only checks the root for null and casts it.
 */
package com.soltador.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.soltador.android.R;

import www.linwg.org.lib.LCardView;

/**
 * 消息列表空数据显示item
 *
 */
public final class MessageListEmptyBinding implements ViewBinding {

    @NonNull
    private final LCardView rootView;

    /**
     * Stores only the root, since there are no child fields to fill.
     */
    private MessageListEmptyBinding(@NonNull LCardView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static MessageListEmptyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MessageListEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        View root = inflater.inflate(R.layout.message_list_empty, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MessageListEmptyBinding bind(@NonNull View rootView) {
        // A null root throws NullPointerException with the message rootView before the cast is
        // attempted.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Requires the root to be an LCardView, otherwise ClassCastException is thrown.
        return new MessageListEmptyBinding((LCardView) rootView);
    }
}

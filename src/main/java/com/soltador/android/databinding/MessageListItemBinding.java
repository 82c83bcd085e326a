/*
 * Holds the six views of one message-list row, inflated from R.layout.message_list_item under an
 * LCardView root. inflate creates the tree and calls bind; bind can also wrap a row view created
 * elsewhere. bind searches for each child in turn and, if all six exist, returns an instance whose
 * fields are never null. The first absent id causes a NullPointerException that names it.
 */
package com.soltador.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soltador.android.R;

import www.linwg.org.lib.LCardView;

/**
 * 消息中心列表布局
 *
 */
public final class MessageListItemBinding implements ViewBinding {

    @NonNull
    private final LCardView rootView;

    @NonNull
    public final ImageView ivTypeIc;

    @NonNull
    public final TextView tvDesc;

    @NonNull
    public final TextView tvQuery;

    @NonNull
    public final TextView tvTime;

    @NonNull
    public final TextView tvTitle;

    /**
     * Declared as a plain View, so the lookup accepts any view type with id viewPoint.
     */
    @NonNull
    public final View viewPoint;

    /**
     * Only bind calls this, after confirming that each argument is non-null.
     */
    private MessageListItemBinding(@NonNull LCardView rootView, @NonNull ImageView ivTypeIc,
                                   @NonNull TextView tvDesc, @NonNull TextView tvQuery, @NonNull TextView tvTime,
                                   @NonNull TextView tvTitle, @NonNull View viewPoint) {
        this.rootView = rootView;
        this.ivTypeIc = ivTypeIc;
        this.tvDesc = tvDesc;
        this.tvQuery = tvQuery;
        this.tvTime = tvTime;
        this.tvTitle = tvTitle;
        this.viewPoint = viewPoint;
    }

    @Override
    @NonNull
    public LCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static MessageListItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflate(inflater, null, false): no layout parameters from a parent and no
        // attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MessageListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        // attachToRoot is always false here. When attachToParent is true, the root is added to
        // parent explicitly, so parent must not be null in that case.
        View root = inflater.inflate(R.layout.message_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MessageListItemBinding bind(@NonNull View rootView) {
        // On a missing child view, id is left holding that view's id for the error message.
        int id;
        // Every break leaves this block and skips the return, landing on the throw that follows.
        missingId:
        {
            // The order of lookups decides which id is reported: if tvDesc and tvTime are both
            // absent, the message names tvDesc.
            id = R.id.ivTypeIc;
            ImageView ivTypeIc = ViewBindings.findChildViewById(rootView, id);
            if (ivTypeIc == null) {
                break missingId;
            }

            id = R.id.tvDesc;
            TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvDesc == null) {
                break missingId;
            }

            id = R.id.tvQuery;
            TextView tvQuery = ViewBindings.findChildViewById(rootView, id);
            if (tvQuery == null) {
                break missingId;
            }

            id = R.id.tvTime;
            TextView tvTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.viewPoint;
            View viewPoint = ViewBindings.findChildViewById(rootView, id);
            if (viewPoint == null) {
                break missingId;
            }

            // The cast fails with ClassCastException if the root is not an LCardView.
            return new MessageListItemBinding((LCardView) rootView, ivTypeIc, tvDesc, tvQuery, tvTime, tvTitle,
                    viewPoint);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

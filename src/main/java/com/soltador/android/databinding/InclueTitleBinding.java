/*
 * Binds the title bar layout R.layout.inclue_title, rooted in a ConstraintLayout, to its two
 * children ivLeft and tvTitle. inflate builds the tree and passes it to bind, which finds both
 * children by id and either returns a filled instance or throws naming the missing one.
 */
package com.soltador.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soltador.android.R;

/**
 * Instances are immutable holders: every field is final and is set once in the private
 * constructor.
 */
public final class InclueTitleBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivLeft;

    @NonNull
    public final TextView tvTitle;

    private InclueTitleBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivLeft,
                               @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.ivLeft = ivLeft;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static InclueTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static InclueTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        // The parent is given only for layout parameters. Attachment happens in the next step when
        // attachToParent is true, which then requires parent to be non-null.
        View root = inflater.inflate(R.layout.inclue_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static InclueTitleBinding bind(@NonNull View rootView) {
        // On a missing child view, id is left holding that view's id for the error message.
        int id;
        missingId:
        {
            // ivLeft is checked first, so if both children are absent the message reports ivLeft.
            id = R.id.ivLeft;
            ImageView ivLeft = ViewBindings.findChildViewById(rootView, id);
            if (ivLeft == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The cast requires the passed root to be a ConstraintLayout, otherwise
            // ClassCastException is thrown.
            return new InclueTitleBinding((ConstraintLayout) rootView, ivLeft, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds a person-list row from R.layout.person_list_item to its icon, its name text and a third
 * view with id view, all under a ConstraintLayout root. inflate produces the view tree and calls
 * bind. bind finds the three children by id in order, builds the holder when all are present, and
 * otherwise throws a NullPointerException naming the first missing one.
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
 * Each field is final and is set only through the private constructor, so a holder never changes
 * which views it refers to.
 */
public final class PersonListItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivIc;

    @NonNull
    public final TextView tvName;

    /**
     * Has the plain View type, so any view class carrying id view satisfies the lookup.
     */
    @NonNull
    public final View view;

    private PersonListItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivIc,
                                  @NonNull TextView tvName, @NonNull View view) {
        this.rootView = rootView;
        this.ivIc = ivIc;
        this.tvName = tvName;
        this.view = view;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PersonListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PersonListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                boolean attachToParent) {
        // The parent supplies layout parameters only; attachment is the separate addView step
        // below.
        View root = inflater.inflate(R.layout.person_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PersonListItemBinding bind(@NonNull View rootView) {
        // On a missing child view, id is left holding that view's id for the error message.
        int id;
        missingId:
        {
            id = R.id.ivIc;
            ImageView ivIc = ViewBindings.findChildViewById(rootView, id);
            if (ivIc == null) {
                break missingId;
            }

            id = R.id.tvName;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            // Looked up last, so it is reported missing only when ivIc and tvName were both found.
            id = R.id.view;
            View view = ViewBindings.findChildViewById(rootView, id);
            if (view == null) {
                break missingId;
            }

            // Casts the root to ConstraintLayout; a different root type throws ClassCastException.
            return new PersonListItemBinding((ConstraintLayout) rootView, ivIc, tvName, view);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the layout R.layout.toast, a LinearLayout root containing one TextView with id textView1.
 * inflate builds the tree and calls bind, which finds that TextView and either returns the holder
 * or throws a NullPointerException naming the id.
 */
package com.soltador.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soltador.android.R;

public final class ToastBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView textView1;

    private ToastBinding(@NonNull LinearLayout rootView, @NonNull TextView textView1) {
        this.rootView = rootView;
        this.textView1 = textView1;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ToastBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ToastBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                       boolean attachToParent) {
        // The parent is used only to derive layout parameters. When attachToParent is true, the
        // root is added by hand, which requires a non-null parent.
        View root = inflater.inflate(R.layout.toast, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ToastBinding bind(@NonNull View rootView) {
        // On a missing child view, id is left holding that view's id for the error message.
        int id;
        missingId:
        {
            // Searches the root's descendants for textView1; a null result breaks out to the
            // throw.
            id = R.id.textView1;
            TextView textView1 = ViewBindings.findChildViewById(rootView, id);
            if (textView1 == null) {
                break missingId;
            }

            // Requires a LinearLayout root for the cast to succeed.
            return new ToastBinding((LinearLayout) rootView, textView1);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

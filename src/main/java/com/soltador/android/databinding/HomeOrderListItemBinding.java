/*
 * Wraps one inflated order-list row whose root is an LCardView, and exposes its twelve child views
 * as final fields so callers can reach them without repeated id lookups. inflate builds the view
 * tree from R.layout.home_order_list_item and hands it to bind. bind can also wrap a tree that was
 * inflated elsewhere. bind looks up each child by id in a fixed order and either returns a
 * complete instance or throws on the first id it cannot find, so a constructed object never holds
 * a null view.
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

import www.linwg.org.lib.LCardView;

/**
 * Home列表item
 *
 */
public final class HomeOrderListItemBinding implements ViewBinding {

    /**
     * Held privately and returned by getRoot; it is the same object that was passed to bind, cast
     * to LCardView.
     */
    @NonNull
    private final LCardView rootView;

    @NonNull
    public final ConstraintLayout cl;

    /**
     * Typed as a plain View, so any view class carrying id get_go in the layout satisfies the
     * lookup.
     */
    @NonNull
    public final View getGo;

    @NonNull
    public final ImageView ivTypeIc;

    @NonNull
    public final View setOut;

    @NonNull
    public final TextView tvBtmTx;

    @NonNull
    public final TextView tvNames;

    @NonNull
    public final TextView tvSTitle;

    @NonNull
    public final TextView tvSettypeU;

    @NonNull
    public final TextView tvSmNameU;

    @NonNull
    public final TextView tvStateTX;

    @NonNull
    public final TextView tvTime;

    @NonNull
    public final TextView tvTitle;

    /**
     * Private so that instances come only from bind, which has already checked every argument for
     * null; it just stores the references.
     */
    private HomeOrderListItemBinding(@NonNull LCardView rootView, @NonNull ConstraintLayout cl, @NonNull View getGo,
                                     @NonNull ImageView ivTypeIc, @NonNull View setOut, @NonNull TextView tvBtmTx,
                                     @NonNull TextView tvNames, @NonNull TextView tvSTitle, @NonNull TextView tvSettypeU,
                                     @NonNull TextView tvSmNameU, @NonNull TextView tvStateTX, @NonNull TextView tvTime,
                                     @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.cl = cl;
        this.getGo = getGo;
        this.ivTypeIc = ivTypeIc;
        this.setOut = setOut;
        this.tvBtmTx = tvBtmTx;
        this.tvNames = tvNames;
        this.tvSTitle = tvSTitle;
        this.tvSettypeU = tvSettypeU;
        this.tvSmNameU = tvSmNameU;
        this.tvStateTX = tvStateTX;
        this.tvTime = tvTime;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static HomeOrderListItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout parameters from a container and is
        // not attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HomeOrderListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                   boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater derive the root's layout
        // parameters from parent without adding the root yet. When attachToParent is true, the
        // root is then added explicitly, which needs a non-null parent.
        View root = inflater.inflate(R.layout.home_order_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HomeOrderListItemBinding bind(@NonNull View rootView) {
        // On a missing child view, id is left holding that view's id for the error message.
        int id;
        // Each failed lookup breaks out of this labeled block to the throw below and skips the
        // constructor; reaching the return means all twelve views were found.
        missingId:
        {
            // Lookups run in this order, so when several ids are absent the error names the
            // earliest one, for example cl before get_go.
            id = R.id.cl;
            ConstraintLayout cl = ViewBindings.findChildViewById(rootView, id);
            if (cl == null) {
                break missingId;
            }

            id = R.id.get_go;
            View getGo = ViewBindings.findChildViewById(rootView, id);
            if (getGo == null) {
                break missingId;
            }

            id = R.id.ivTypeIc;
            ImageView ivTypeIc = ViewBindings.findChildViewById(rootView, id);
            if (ivTypeIc == null) {
                break missingId;
            }

            id = R.id.set_out;
            View setOut = ViewBindings.findChildViewById(rootView, id);
            if (setOut == null) {
                break missingId;
            }

            id = R.id.tvBtmTx;
            TextView tvBtmTx = ViewBindings.findChildViewById(rootView, id);
            if (tvBtmTx == null) {
                break missingId;
            }

            id = R.id.tvNames;
            TextView tvNames = ViewBindings.findChildViewById(rootView, id);
            if (tvNames == null) {
                break missingId;
            }

            id = R.id.tvSTitle;
            TextView tvSTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSTitle == null) {
                break missingId;
            }

            id = R.id.tv_settypeU;
            TextView tvSettypeU = ViewBindings.findChildViewById(rootView, id);
            if (tvSettypeU == null) {
                break missingId;
            }

            id = R.id.tv_smNameU;
            TextView tvSmNameU = ViewBindings.findChildViewById(rootView, id);
            if (tvSmNameU == null) {
                break missingId;
            }

            id = R.id.tvStateTX;
            TextView tvStateTX = ViewBindings.findChildViewById(rootView, id);
            if (tvStateTX == null) {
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

            // The cast requires the given view to be an LCardView; any other root type fails here
            // with ClassCastException even though every child was found.
            return new HomeOrderListItemBinding((LCardView) rootView, cl, getGo, ivTypeIc, setOut, tvBtmTx, tvNames,
                    tvSTitle, tvSettypeU, tvSmNameU, tvStateTX, tvTime, tvTitle);
        }
        // Turns the numeric id into its resource name; for example, a missing tvBtmTx yields a
        // name ending in id/tvBtmTx, which is appended to the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

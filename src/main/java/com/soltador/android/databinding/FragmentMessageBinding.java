/*
 * Inflates fragment_message and binds five views to final fields: a SmartRefreshLayout, a
 * ConstraintLayout, an ImageView, a RecyclerView and a TextView. The ConstraintLayout root is kept
 * privately for getRoot. Both inflate overloads end in bind, which looks the views up by id in
 * that order and throws for the first one that is absent.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soltador.android.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SmartRefreshLayout SR;

  @NonNull
  public final ConstraintLayout cl;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final RecyclerView rvMessage;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind constructs instances, after every lookup has succeeded.
   */
  private FragmentMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull SmartRefreshLayout SR, @NonNull ConstraintLayout cl, @NonNull ImageView ivClear,
      @NonNull RecyclerView rvMessage, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.SR = SR;
    this.cl = cl;
    this.ivClear = ivClear;
    this.rvMessage = rvMessage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attaching, so the caller must attach the root.
   */
  @NonNull
  public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout root itself. Attaching, when asked for, happens in the
    // next step.
    View root = inflater.inflate(R.layout.fragment_message, parent, false);
    // attachToParent true with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is written before each lookup so that, after a break, the message below names the view
    // that was missing.
    missingId: {
      id = R.id.SR;
      // The lookup's generic result is cast on assignment, so a different view class under this id
      // throws ClassCastException.
      SmartRefreshLayout SR = ViewBindings.findChildViewById(rootView, id);
      if (SR == null) {
        break missingId;
      }

      id = R.id.cl;
      ConstraintLayout cl = ViewBindings.findChildViewById(rootView, id);
      if (cl == null) {
        break missingId;
      }

      id = R.id.ivClear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.rvMessage;
      RecyclerView rvMessage = ViewBindings.findChildViewById(rootView, id);
      if (rvMessage == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast without a lookup, so a root of another class throws here.
      return new FragmentMessageBinding((ConstraintLayout) rootView, SR, cl, ivClear, rvMessage,
          tvTitle);
    }
    // If ivClear is absent, the message ends with its resource name, ":id/ivClear".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

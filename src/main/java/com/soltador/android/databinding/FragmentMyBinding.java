/*
 * Inflates fragment_my and binds seven of its views to final fields: two LCardView cards, a
 * ConstraintLayout, an ImageView, a RecyclerView and two TextViews. The ConstraintLayout root is
 * held privately for getRoot. Both inflate overloads reach bind, which resolves each id in
 * declared order and either builds the instance or throws, naming the first id not found.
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

import www.linwg.org.lib.LCardView;

public final class FragmentMyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LCardView cardNotLogin;

  @NonNull
  public final LCardView cardNotice;

  @NonNull
  public final ConstraintLayout cl;

  @NonNull
  public final ImageView ivScanIt;

  @NonNull
  public final RecyclerView rvPerson;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvName;

  /**
   * Private: instances come only from bind, after each argument has been checked for null.
   */
  private FragmentMyBinding(@NonNull ConstraintLayout rootView, @NonNull LCardView cardNotLogin,
      @NonNull LCardView cardNotice, @NonNull ConstraintLayout cl, @NonNull ImageView ivScanIt,
      @NonNull RecyclerView rvPerson, @NonNull TextView tvDesc, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.cardNotLogin = cardNotLogin;
    this.cardNotice = cardNotice;
    this.cl = cl;
    this.ivScanIt = ivScanIt;
    this.rvPerson = rvPerson;
    this.tvDesc = tvDesc;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached, with no parent to supply layout params, so the caller adds the root to a
   * hierarchy.
   */
  @NonNull
  public static FragmentMyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means inflate returns the new root rather than the parent, which bind needs to
    // cast and search.
    View root = inflater.inflate(R.layout.fragment_my, parent, false);
    // parent must be non-null when this flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The id assignment comes before each lookup, so a break leaves the missing view's id for the
    // message. No later views are searched after the first failure.
    missingId: {
      id = R.id.cardNotLogin;
      LCardView cardNotLogin = ViewBindings.findChildViewById(rootView, id);
      if (cardNotLogin == null) {
        break missingId;
      }

      id = R.id.cardNotice;
      LCardView cardNotice = ViewBindings.findChildViewById(rootView, id);
      if (cardNotice == null) {
        break missingId;
      }

      id = R.id.cl;
      ConstraintLayout cl = ViewBindings.findChildViewById(rootView, id);
      if (cl == null) {
        break missingId;
      }

      id = R.id.ivScanIt;
      ImageView ivScanIt = ViewBindings.findChildViewById(rootView, id);
      if (ivScanIt == null) {
        break missingId;
      }

      id = R.id.rvPerson;
      RecyclerView rvPerson = ViewBindings.findChildViewById(rootView, id);
      if (rvPerson == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Casting the root happens last, so a root that is not a ConstraintLayout throws
      // ClassCastException only after all seven lookups pass.
      return new FragmentMyBinding((ConstraintLayout) rootView, cardNotLogin, cardNotice, cl,
          ivScanIt, rvPerson, tvDesc, tvName);
    }
    // A layout without cardNotice stops after cardNotLogin and reports a name ending in
    // ":id/cardNotice".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

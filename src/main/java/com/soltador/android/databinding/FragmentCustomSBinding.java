/*
 * Typed access to the customer-service screen's views under a ConstraintLayout root: an LCardView,
 * a RelativeLayout, a RecyclerView and a ScrollView. All inflate() paths end in bind(), which
 * resolves the four IDs in order and either builds the binding or throws naming the first one
 * absent.
 */
package com.soltador.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soltador.android.R;
import www.linwg.org.lib.LCardView;

/**
 * Binds the fragment_custom_s layout (customer-service tab).
 */
public final class FragmentCustomSBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LCardView lcard;

  @NonNull
  public final RelativeLayout rl;

  @NonNull
  public final RecyclerView rvCustomS;

  @NonNull
  public final ScrollView sr;

  private FragmentCustomSBinding(@NonNull ConstraintLayout rootView, @NonNull LCardView lcard,
      @NonNull RelativeLayout rl, @NonNull RecyclerView rvCustomS, @NonNull ScrollView sr) {
    this.rootView = rootView;
    this.lcard = lcard;
    this.rl = rl;
    this.rvCustomS = rvCustomS;
    this.sr = sr;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomSBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes are not applied as layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomSBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; when attachToParent is true the root is added below, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_custom_s, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomSBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup, so after a break it still holds the ID that was not found;
    // e.g. with rl missing, lcard passes and the error names rl.
    missingId: {
      id = R.id.lcard;
      LCardView lcard = ViewBindings.findChildViewById(rootView, id);
      if (lcard == null) {
        break missingId;
      }

      id = R.id.rl;
      RelativeLayout rl = ViewBindings.findChildViewById(rootView, id);
      if (rl == null) {
        break missingId;
      }

      id = R.id.rvCustomS;
      RecyclerView rvCustomS = ViewBindings.findChildViewById(rootView, id);
      if (rvCustomS == null) {
        break missingId;
      }

      id = R.id.sr;
      ScrollView sr = ViewBindings.findChildViewById(rootView, id);
      if (sr == null) {
        break missingId;
      }

      // Only a ConstraintLayout root passes this cast.
      return new FragmentCustomSBinding((ConstraintLayout) rootView, lcard, rl, rvCustomS, sr);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

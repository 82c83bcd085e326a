/*
 * Wraps the home_list_empty layout, whose root is an LCardView with no child views bound. bind
 * therefore only checks and casts the root, and getRoot returns it.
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

public final class HomeListEmptyBinding implements ViewBinding {
  @NonNull
  private final LCardView rootView;

  private HomeListEmptyBinding(@NonNull LCardView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeListEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeListEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_list_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeListEmptyBinding bind(@NonNull View rootView) {
    // Explicit check, so a null root fails with a message naming the parameter. The cast below
    // throws ClassCastException if the root is not an LCardView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new HomeListEmptyBinding((LCardView) rootView);
  }
}

/*
 * Inflates fragment_login_account and binds seven child views to final fields: three EditText
 * fields, a CheckBox, a Button and two TextViews. The ConstraintLayout root is kept privately for
 * getRoot. Both inflate overloads end in bind, which looks up each id in turn and either builds
 * the instance or throws, naming the first id it could not find.
 */
package com.soltador.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soltador.android.R;

public final class FragmentLoginAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText accountET;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final CheckBox cbLoginPasswordEyes;

  @NonNull
  public final EditText codeET;

  @NonNull
  public final EditText passwordET;

  @NonNull
  public final TextView tvPut;

  @NonNull
  public final TextView tvforget;

  /**
   * Only bind calls this, after confirming that every view is present.
   */
  private FragmentLoginAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText accountET, @NonNull Button btnLogin,
      @NonNull CheckBox cbLoginPasswordEyes, @NonNull EditText codeET,
      @NonNull EditText passwordET, @NonNull TextView tvPut, @NonNull TextView tvforget) {
    this.rootView = rootView;
    this.accountET = accountET;
    this.btnLogin = btnLogin;
    this.cbLoginPasswordEyes = cbLoginPasswordEyes;
    this.codeET = codeET;
    this.passwordET = passwordET;
    this.tvPut = tvPut;
    this.tvforget = tvforget;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attaching, so the returned root is left
   * detached.
   */
  @NonNull
  public static FragmentLoginAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value as the inflated root even when attaching, since addView below
    // does the attaching. A parent, if given, still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_login_account, parent, false);
    // A true flag with a null parent fails at addView, so callers passing true must supply a
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginAccountBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before every lookup so that, after a break, it names the missing view for the
    // message below. The first missing id in this order is the one reported.
    missingId: {
      id = R.id.accountET;
      EditText accountET = ViewBindings.findChildViewById(rootView, id);
      if (accountET == null) {
        break missingId;
      }

      id = R.id.btnLogin;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.cbLoginPasswordEyes;
      CheckBox cbLoginPasswordEyes = ViewBindings.findChildViewById(rootView, id);
      if (cbLoginPasswordEyes == null) {
        break missingId;
      }

      id = R.id.codeET;
      EditText codeET = ViewBindings.findChildViewById(rootView, id);
      if (codeET == null) {
        break missingId;
      }

      id = R.id.passwordET;
      EditText passwordET = ViewBindings.findChildViewById(rootView, id);
      if (passwordET == null) {
        break missingId;
      }

      id = R.id.tvPut;
      TextView tvPut = ViewBindings.findChildViewById(rootView, id);
      if (tvPut == null) {
        break missingId;
      }

      id = R.id.tvforget;
      TextView tvforget = ViewBindings.findChildViewById(rootView, id);
      if (tvforget == null) {
        break missingId;
      }

      // The root is cast without a lookup, so a layout whose root is not a ConstraintLayout throws
      // ClassCastException here, after all child lookups have passed.
      return new FragmentLoginAccountBinding((ConstraintLayout) rootView, accountET, btnLogin,
          cbLoginPasswordEyes, codeET, passwordET, tvPut, tvforget);
    }
    // If passwordET is absent, lookups stop there and the message ends with its full resource
    // name, ending in ":id/passwordET".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

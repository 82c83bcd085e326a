/*
 * Inflates fragment_login_code and exposes nine of its views through final fields. Among them are
 * the ConstraintLayout groups cl, viewPhone and viewCode and a SplitEditTextView from the app's
 * helper package, alongside plain EditText, Button and TextView children. The ConstraintLayout
 * root is held privately and returned by getRoot. Both inflate overloads pass through bind, which
 * resolves ids one after another and throws on the first one that is absent.
 */
package com.soltador.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soltador.android.R;
import com.soltador.android.helper.SplitEditTextView;

public final class FragmentLoginCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final ConstraintLayout cl;

  @NonNull
  public final EditText codeET;

  @NonNull
  public final SplitEditTextView etCode;

  @NonNull
  public final EditText phoneET;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvSecRe;

  @NonNull
  public final ConstraintLayout viewCode;

  @NonNull
  public final ConstraintLayout viewPhone;

  /**
   * Reached only from bind, which passes each view after checking that it is non-null.
   */
  private FragmentLoginCodeBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnLogin,
      @NonNull ConstraintLayout cl, @NonNull EditText codeET, @NonNull SplitEditTextView etCode,
      @NonNull EditText phoneET, @NonNull TextView tvPhone, @NonNull TextView tvSecRe,
      @NonNull ConstraintLayout viewCode, @NonNull ConstraintLayout viewPhone) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.cl = cl;
    this.codeET = codeET;
    this.etCode = etCode;
    this.phoneET = phoneET;
    this.tvPhone = tvPhone;
    this.tvSecRe = tvSecRe;
    this.viewCode = viewCode;
    this.viewPhone = viewPhone;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root is not attached and no container applies its XML layout
   * params.
   */
  @NonNull
  public static FragmentLoginCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout's own root even when attaching, since
    // addView does that step. bind depends on receiving that root.
    View root = inflater.inflate(R.layout.fragment_login_code, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginCodeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Storing id ahead of each lookup lets the code after this block report exactly which view
    // caused the break. Lookups stop at the first missing view.
    missingId: {
      id = R.id.btnLogin;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.cl;
      ConstraintLayout cl = ViewBindings.findChildViewById(rootView, id);
      if (cl == null) {
        break missingId;
      }

      id = R.id.codeET;
      EditText codeET = ViewBindings.findChildViewById(rootView, id);
      if (codeET == null) {
        break missingId;
      }

      id = R.id.etCode;
      // etCode must be a SplitEditTextView or a subclass. A view of another class under this id
      // fails with ClassCastException at this assignment instead of producing the missing-view
      // message.
      SplitEditTextView etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.phoneET;
      EditText phoneET = ViewBindings.findChildViewById(rootView, id);
      if (phoneET == null) {
        break missingId;
      }

      id = R.id.tvPhone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tvSecRe;
      TextView tvSecRe = ViewBindings.findChildViewById(rootView, id);
      if (tvSecRe == null) {
        break missingId;
      }

      id = R.id.viewCode;
      ConstraintLayout viewCode = ViewBindings.findChildViewById(rootView, id);
      if (viewCode == null) {
        break missingId;
      }

      id = R.id.viewPhone;
      ConstraintLayout viewPhone = ViewBindings.findChildViewById(rootView, id);
      if (viewPhone == null) {
        break missingId;
      }

      // The root itself is cast, not looked up, so a root of another class throws
      // ClassCastException here.
      return new FragmentLoginCodeBinding((ConstraintLayout) rootView, btnLogin, cl, codeET, etCode,
          phoneET, tvPhone, tvSecRe, viewCode, viewPhone);
    }
    // The id left from the failing step is turned into its full resource name, so with viewCode
    // absent the message ends in ":id/viewCode".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

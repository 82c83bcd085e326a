/*
 * Binds NewLoginActivity's navigation header through ButterKnife. The constructor looks up the
 * header by id and stores it in the activity's field, throwing if it is missing or of another
 * type. No listeners are attached, so unbind only clears the field, and a second call throws.
 */
package com.soltador.android.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltador.android.R;
import com.soltador.android.view.NavigationHeaderView;

public class NewLoginActivity_ViewBinding implements Unbinder {
  private NewLoginActivity target;

  @UiThread
  public NewLoginActivity_ViewBinding(NewLoginActivity target) {
    // The window's decor view is the lookup root for the whole layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewLoginActivity_ViewBinding(NewLoginActivity target, View source) {
    this.target = target;

    target.mNavigatHeader = Utils.findRequiredViewAsType(source, R.id.navigat_header, "field 'mNavigatHeader'", NavigationHeaderView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNavigatHeader = null;
  }
}

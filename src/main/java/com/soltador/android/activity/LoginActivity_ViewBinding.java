/*
 * Wires LoginActivity's views and click handling through ButterKnife. The constructor looks up the
 * two tab layouts and the header by id, casts them into the activity's fields and gives both tabs
 * a debouncing listener that forwards to target.onClick. It keeps its own references to the two
 * tab views so unbind can detach those listeners. unbind then clears the activity's fields.
 */
package com.soltador.android.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltador.android.R;
import com.soltador.android.view.NavigationHeaderView;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Held only so unbind can remove the click listeners after the activity's fields are cleared.
   */
  private View mleftView;
  private View mRightView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the lookup root, so ids are found anywhere in the activity's
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.m_rl_new, "field 'mleft' and method 'onClick'");
    target.mleft = Utils.castView(view, R.id.m_rl_new, "field 'mleft'", RelativeLayout.class);
    mleftView = view;
    // ButterKnife's DebouncingOnClickListener drops clicks that arrive while a previous bound
    // click is still being handled, so rapid taps do not switch fragments twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_rl_follow, "field 'mRight' and method 'onClick'");
    target.mRight = Utils.castView(view, R.id.m_rl_follow, "field 'mRight'", RelativeLayout.class);
    mRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mNavigatHeader = Utils.findRequiredViewAsType(source, R.id.navigat_header, "field 'mNavigatHeader'", NavigationHeaderView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mleft = null;
    target.mRight = null;
    target.mNavigatHeader = null;

    mleftView.setOnClickListener(null);
    mleftView = null;
    mRightView.setOnClickListener(null);
    mRightView = null;
  }
}
